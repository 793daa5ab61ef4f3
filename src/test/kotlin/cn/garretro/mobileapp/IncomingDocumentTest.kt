package cn.garretro.mobileapp

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import cn.garretro.mobileapp.incoming.IncomingDocument
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.service.ServiceSelectActivity
import cn.garretro.stub.backend.Documents
import java.io.File
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Another app opens a Word or PDF file with this app: MainActivity's VIEW/SEND intent filters. */
@RunWith(RobolectricTestRunner::class)
class IncomingDocumentTest {
    /**
     * A getter rather than a stored value, so each access resolves against the application context
     * of the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val docxType = "application/vnd.openxmlformats-officedocument.wordprocessingml.document"

    /**
     * Eleven characters: the fixed three-digit prefix plus a random value zero-padded to 8 digits,
     * so 42 becomes the prefix followed by 00000042; a fresh number per call makes reusing an
     * account from another test unlikely.
     */
    private fun phone() = "149" + "%08d".format(Random.nextInt(100_000_000))

    /** A file another app shares, as a file:// uri. */
    private fun shared(name: String, bytes: ByteArray): Uri =
        Uri.fromFile(File(app.getExternalFilesDir(null), name).apply { writeBytes(bytes) })

    /**
     * Documents.docx builds the bytes from a title, an author and one body paragraph; the same
     * title also names the file.
     */
    private fun docx(title: String) = shared("$title.docx", Documents.docx(title, "张三", "本文研究城市绿地对居民健康的影响。"))

    /**
     * Clicks agree on the most recently shown dialog, which must be the consent dialog; until it
     * is accepted, the activity goes on to neither login nor upload.
     */
    private fun acceptConsent() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreeBtn).performClick()

    /** The next activity [from] starts, waiting for background calls; it must be system selection. */
    private fun serviceSelect(from: Activity): Intent {
        // The upload finishes in the background, so this idles until a start is queued; peek
        // leaves the intent in the queue for the next line.
        AppStart.idle { shadowOf(from).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent, so a later call sees the following start, which
        // the two-file test relies on.
        return shadowOf(from).nextStartedActivity.also {
            assertEquals(ServiceSelectActivity::class.java.name, it.component?.className)
        }
    }

    @Test
    fun docxOpenedWhileLoggedInReachesSystemSelection() {
        AppStart.login(phone())
        val main = AppStart.launch(Intent(Intent.ACTION_VIEW).setDataAndType(docx("城市绿地研究"), docxType)).get()
        val next = serviceSelect(main)
        // file_id only has to be non-blank because the backend assigns it, while title and
        // file_kind are checked exactly.
        assertTrue(next.getStringExtra("file_id")!!.isNotBlank())
        assertEquals("城市绿地研究", next.getStringExtra("title"))
        assertEquals("docx", next.getStringExtra("file_kind"))
    }

    @Test
    fun docSharedWhileLoggedOutLogsInFirstThenUploads() {
        // thesis.doc: a Word 97 file (title 旧版论文, author 王五, two paragraphs) saved by an office suite
        val doc = shared("旧版论文.doc", javaClass.getResource("/incoming/thesis.doc")!!.readBytes())
        // No consent has been given yet, so the launch stops at the consent dialog and the
        // activity is taken only after agreeing.
        val started = AppStart.launch(Intent(Intent.ACTION_SEND).setType("application/msword").putExtra(Intent.EXTRA_STREAM, doc))
        acceptConsent()
        val main = started.get()
        // With no session, accepting consent makes MainActivity start LoginActivity instead of
        // uploading.
        val login = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        AppStart.login(phone())
        // Logs in directly, then hands MainActivity the OK result that LoginActivity would return;
        // that result lets the held file go on to upload.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null)
        val next = serviceSelect(main)
        assertEquals("旧版论文", next.getStringExtra("title"))
        assertEquals("doc", next.getStringExtra("file_kind"))
    }

    @Test
    fun aFileSharedDuringAnUploadWaitsForIt() {
        AppStart.login(phone())
        // create() handles the first intent; the second arrives through newIntent while the first
        // upload is still running.
        val started = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW).setDataAndType(docx("第一篇"), docxType)).create()
        started.newIntent(Intent(Intent.ACTION_VIEW).setDataAndType(docx("第二篇"), docxType)).start().resume()
        // Only the first document reaches service selection at this point, and the second is still
        // waiting.
        assertEquals("第一篇", serviceSelect(started.get()).getStringExtra("title"))
        // A pause and resume cycle is what lets the waiting second file go through.
        started.pause().resume()
        assertEquals("第二篇", serviceSelect(started.get()).getStringExtra("title"))
    }

    @Test
    fun textFileIsRefused() {
        // A text/plain file is rejected after consent with a toast and is never kept as pending.
        AppStart.launch(Intent(Intent.ACTION_VIEW).setDataAndType(shared("笔记.txt", "笔记".toByteArray()), "text/plain")
            .setClass(app, MainActivity::class.java))
        acceptConsent()
        assertEquals("仅支持 Word（.doc/.docx）和 PDF 文件", ShadowToast.getTextOfLatestToast())
        assertNull(IncomingDocument.pending)
    }

    @Test
    fun backingOutOfLoginDropsThePendingFile() {
        val started = AppStart.launch(Intent(Intent.ACTION_VIEW).setDataAndType(docx("草稿"), docxType))
        acceptConsent()
        val main = started.get()
        val request = shadowOf(main).nextStartedActivity
        // Builds the real LoginActivity from the intent MainActivity sent, so that its back
        // handling runs.
        val login = Robolectric.buildActivity(LoginActivity::class.java, request).setup().get()
        login.onBackPressedDispatcher.onBackPressed()
        assertTrue(login.isFinishing)
        // Backing out of login clears the pending file before MainActivity has received any
        // result.
        assertNull(IncomingDocument.pending)
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        started.pause().resume()
        AppStart.idle()
        // After the canceled result and a resume, nothing more is started, so the dropped file is
        // never uploaded.
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
