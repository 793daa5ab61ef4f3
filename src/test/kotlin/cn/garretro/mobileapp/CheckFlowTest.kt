package cn.garretro.mobileapp

import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import cn.garretro.mobileapp.network.ApiResponse
import cn.garretro.mobileapp.network.ApiService
import cn.garretro.mobileapp.network.UploadFileData
import cn.garretro.mobileapp.ui.check.CheckFormActivity
import cn.garretro.mobileapp.ui.exchange.ExchangeActivity
import cn.garretro.mobileapp.ui.home.HomeFragment
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.payment.PaySuccessActivity
import cn.garretro.mobileapp.ui.picker.DocumentPickerActivity
import cn.garretro.mobileapp.ui.service.ServiceSelectActivity
import cn.garretro.mobileapp.ui.web.WebViewActivity
import cn.garretro.stub.backend.StubBackend
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.awaitCancellation
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Home, document picker, quick upload, system selection and the check form (issue 5). */
@RunWith(RobolectricTestRunner::class)
class CheckFlowTest {
    private lateinit var launched: ActivityController<out Activity>
    private lateinit var main: AppCompatActivity

    /** Each test gets new storage folders, but FileProvider keeps the roots it first saw in a static cache (robolectric#8773). */
    @Before
    fun forgetFileProviderRoots() =
        FileProvider::class.java.getDeclaredField("sCache").run { isAccessible = true; (get(null) as MutableMap<*, *>).clear() }

    private fun home(): View {
        launched = AppStart.launch()
        main = launched.get() as AppCompatActivity
        // The consent dialog shows once per test; a login before it leaves its own sheet as the latest dialog.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.agreeBtn)?.performClick()
        AppStart.idle()
        return main.supportFragmentManager.fragments.first { it is HomeFragment }.requireView()
    }

    private fun next(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { AppStart.idle() }

    /** Clicks the nearest clickable view around the text [text] shown under [root]. */
    private fun clickText(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(root)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** A small real .docx (body text and core properties) written into external storage's Download folder. */
    private fun docx(name: String, title: String, author: String, text: String) {
        val file = File(Environment.getExternalStorageDirectory(), "Download/$name").apply { parentFile!!.mkdirs() }
        ZipOutputStream(file.outputStream()).use { zip ->
            fun put(path: String, xml: String) { zip.putNextEntry(ZipEntry(path)); zip.write(xml.toByteArray()); zip.closeEntry() }
            put("[Content_Types].xml", """<Types xmlns="http://schemas.openxmlformats.org/package/2006/content-types"><Override PartName="/word/document.xml" ContentType="application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml"/></Types>""")
            put("word/document.xml", """<w:document xmlns:w="http://schemas.openxmlformats.org/wordprocessingml/2006/main"><w:body><w:p><w:r><w:t>$text</w:t></w:r></w:p></w:body></w:document>""")
            put("docProps/core.xml", """<cp:coreProperties xmlns:cp="http://schemas.openxmlformats.org/package/2006/metadata/core-properties" xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:title>$title</dc:title><dc:creator>$author</dc:creator></cp:coreProperties>""")
        }
    }

    /** Home "上传文档" → picker (the file [name] picked); returns the step that hands the pick back to home, which uploads it. */
    private fun pickOnHome(phone: String, name: String): () -> Unit {
        AppStart.login(phone)
        docx(name, "城市绿地研究", "李四", "城市绿地对居民健康的影响研究。本文调查了三个城区的绿地分布。")
        home().findViewById<View>(R.id.quickBtn).performClick()
        val pick = shadowOf(main).nextStartedActivityForResult
        // Robolectric keeps that start among the plain ones too; dropped there, it is not taken for the upload's next page.
        next(main)
        assertEquals(DocumentPickerActivity::class.java.name, pick.intent.component!!.className)
        val picker = open(DocumentPickerActivity::class.java, pick.intent)
        AppStart.idle { AppStart.texts(picker.window.decorView).contains(name) }
        clickText(picker.window.decorView, name)
        picker.findViewById<View>(R.id.confirmBtn).performClick()
        return { shadowOf(main).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent) }
    }

    /** [pickOnHome], then the upload; returns the intent that opens system selection. */
    private fun quickUpload(phone: String, name: String): Intent {
        pickOnHome(phone, name)()
        var select: Intent? = null
        AppStart.idle { next(main)?.also { select = it } != null }
        return select!!
    }

    @Test
    fun homeEntriesAskForLoginThenOpenTheirPages() {
        var root = home()
        AppStart.idle { root.findViewById<ImageView>(R.id.quickIcon).drawable != null }
        root.findViewById<View>(R.id.quickBtn).performClick()
        assertEquals(LoginActivity::class.java.name, next(main)!!.component!!.className)
        AppStart.login("13900000501")
        root = home()
        root.findViewById<View>(R.id.featuredBrand).performClick()
        assertEquals("brand", next(main)!!.getStringExtra("group"))
        clickText(root, "智能降重")
        assertEquals("check-reduce", next(main)!!.getStringExtra("service_key"))
        root.findViewById<View>(R.id.featuredReportReduce).performClick()
        assertEquals("check-reduce-report", next(main)!!.getStringExtra("service_key"))
        root.findViewById<View>(R.id.newsBanner).performClick()
        val web = next(main)!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith("report-verify-guide.html"))
    }

    @Test
    fun quickUploadFromHomeReachesSystemSelection() {
        val select = quickUpload("13900000502", "绿地论文.docx")
        assertEquals(ServiceSelectActivity::class.java.name, select.component!!.className)
        assertFalse(select.getStringExtra("file_id").isNullOrBlank())
        assertEquals("绿地论文.docx", select.getStringExtra("file_name"))
        assertEquals("城市绿地研究", select.getStringExtra("title"))
        assertEquals("李四", select.getStringExtra("author"))
    }

    @Test
    fun leavingHomeDuringAQuickUploadShowsNoFailure() {
        val handBack = pickOnHome("13900000505", "半途论文.docx")
        // An upload that never answers, so the page goes away while it is in flight.
        AppStart.wrapService { real ->
            object : ApiService by real {
                override suspend fun uploadFile(file: MultipartBody.Part?, content: RequestBody?, retain: RequestBody?):
                    ApiResponse<UploadFileData> = awaitCancellation()
            }
        }
        handBack()
        ShadowToast.reset()
        launched.pause().stop().destroy()
        AppStart.idle()
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pickerInPdfModeReturnsTheFileItFound() {
        docx("草稿.docx", "草稿", "王五", "草稿正文。")
        val pdf = File(Environment.getExternalStorageDirectory(), "Documents/查重报告.pdf")
            .apply { parentFile!!.mkdirs(); writeBytes("%PDF-1.4 report".toByteArray()) }
        val picker = open(DocumentPickerActivity::class.java,
            Intent(app(), DocumentPickerActivity::class.java).putExtra("filter_mode", "pdf"))
        AppStart.idle { AppStart.texts(picker.window.decorView).contains("查重报告.pdf") }
        assertFalse(AppStart.texts(picker.window.decorView).contains("草稿.docx"))
        assertFalse(picker.findViewById<View>(R.id.confirmBtn).isEnabled)
        clickText(picker.window.decorView, "查重报告.pdf")
        assertEquals("查重报告.pdf", picker.findViewById<TextView>(R.id.selectedFileName).text.toString())
        picker.findViewById<View>(R.id.confirmBtn).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        val uri = shadowOf(picker).resultIntent.data!!
        val name = picker.contentResolver.query(uri, null, null, null, null)!!.use {
            it.moveToFirst(); it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
        }
        assertEquals("查重报告.pdf", name)
        assertEquals(pdf.readText(), picker.contentResolver.openInputStream(uri)!!.use { String(it.readBytes()) })
    }

    @Test
    fun pastePathWithRedeemedBalanceOpensPaySuccess() {
        AppStart.login("13900000503")
        val exchange = open(ExchangeActivity::class.java, Intent(app(), ExchangeActivity::class.java))
        // Codes are used once per JVM: redeem the first one still open.
        StubBackend.redeemCodes().keys.first { code ->
            exchange.findViewById<TextView>(R.id.codeInput).text = code
            exchange.findViewById<View>(R.id.redeemBtn).performClick()
            AppStart.idle { exchange.findViewById<TextView>(R.id.redeemBtn).text == "兑换" }
            ShadowToast.getTextOfLatestToast().startsWith("兑换成功")
        }
        clickText(home(), "普通查重")
        val form = open(CheckFormActivity::class.java, next(main)!!)
        form.findViewById<View>(R.id.tabPaste).performClick()
        form.findViewById<TextView>(R.id.pasteInput).text = "人工智能在教育中的应用越来越广泛。本文讨论其利弊。"
        form.findViewById<TextView>(R.id.titleInput).text = "人工智能与教育"
        form.findViewById<View>(R.id.submitBtn).performClick()
        var paid: Intent? = null
        AppStart.idle { next(form)?.also { paid = it } != null }
        assertEquals(PaySuccessActivity::class.java.name, paid!!.component!!.className)
        assertTrue(paid!!.getStringExtra("order_id")!!.startsWith("CK"))
        assertTrue(form.isFinishing)
    }

    @Test
    fun missingTitleAndEmptyPasteStopWithTheirToasts() {
        AppStart.backend()
        val form = open(CheckFormActivity::class.java, Intent(app(), CheckFormActivity::class.java).putExtra("service_key", "check-paper"))
        form.findViewById<View>(R.id.tabPaste).performClick()
        form.findViewById<TextView>(R.id.pasteInput).text = "一段文字。"
        form.findViewById<View>(R.id.submitBtn).performClick()
        assertEquals("请填写论文标题", ShadowToast.getTextOfLatestToast())
        form.findViewById<TextView>(R.id.pasteInput).text = "  "
        form.findViewById<TextView>(R.id.titleInput).text = "标题"
        form.findViewById<View>(R.id.submitBtn).performClick()
        AppStart.idle()
        assertEquals("请粘贴论文内容", ShadowToast.getTextOfLatestToast())
        assertNull(next(form))
    }

    @Test
    fun brandSubSystemPassesSubSidIntoTheFee() {
        val select = open(ServiceSelectActivity::class.java, quickUpload("13900000504", "品牌论文.docx"))
        AppStart.idle { AppStart.texts(select.window.decorView).contains("知网查重") }
        clickText(select.window.decorView, "知网查重")
        assertTrue(AppStart.texts(select.window.decorView).contains("25.00元/千字"))
        clickText(select.window.decorView, "硕博学位论文")
        val intent = next(select)!!
        assertEquals("102", intent.getStringExtra("sub_sid"))
        val form = open(CheckFormActivity::class.java, intent)
        AppStart.idle { form.findViewById<View>(R.id.feeCard).visibility == View.VISIBLE }
        assertEquals("25.00元/千字", form.findViewById<TextView>(R.id.pricingUnitText).text.toString())
    }

    private fun app() = ApplicationProvider.getApplicationContext<android.app.Application>()
}
