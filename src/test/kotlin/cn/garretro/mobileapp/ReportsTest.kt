/*
 * Robolectric tests of the reports tab and the report preview, from a paid order to a PDF or DOCX
 * that is shown and saved. paidOrder() places an order through the same service calls the check
 * form makes and settles it through StubBackend. reportList() opens MainActivity directly on a
 * reports sub-list and waits for that list's fragment to resume, and simpleReport() picks the
 * simple report from the download sheet and returns the preview intent, which preview() builds
 * into PdfPreviewActivity. The tests cover the completed card, the sample shown for an empty list,
 * the logged-out state, a download that is not a PDF, the DOCX web preview and saving a copy
 * twice.
 */
package cn.garretro.mobileapp

import android.app.AppOpsManager
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.garretro.mobileapp.data.SessionManager
import cn.garretro.mobileapp.network.RetrofitClient
import cn.garretro.mobileapp.ui.login.LoginActivity
import cn.garretro.mobileapp.ui.reports.PdfPreviewActivity
import cn.garretro.mobileapp.ui.reports.ReportListFragment
import cn.garretro.mobileapp.ui.reports.ReportsFragment
import cn.garretro.stub.backend.StubBackend
import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReportsTest {
    /**
     * The body text uploaded for every order; its content is never checked.
     */
    private val text = "论文正文：本文讨论城市绿地对居民健康的影响，并给出调查数据与结论。"

    /** A paid order of [type] for the logged-in user, made with the calls the check form makes. */
    private fun paidOrder(type: Int): Unit = runBlocking {
        val service = RetrofitClient.service
        val fileId = service.uploadFile(null, text.toRequestBody("text/plain".toMediaTypeOrNull()), null).data!!.fileId!!
        // The fee is computed before the order is placed, in the same sequence the form uses; its
        // result is not read.
        service.calculateFee(mapOf("fileId" to fileId, "title" to "城市绿地研究", "author" to "王五", "type" to type.toString()))
        val order = service.createCheckOrder(mapOf("fileId" to fileId, "type" to type, "payScene" to "PC_NATIVE")).data!!
        assertTrue(StubBackend.settlePaid(order.orderId!!))
    }

    /**
     * MainActivity opened on the reports tab's [key] list as the pay success page opens it, consent
     * accepted; waits for the list's first card when logged in. Returns the activity and the list page.
     */
    private fun reportList(key: String): Pair<AppCompatActivity, View> {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // EXTRA_TAB 1 selects the reports tab, and EXTRA_REPORTS_TAB names the sub-list to show.
        val activity = AppStart.launch(Intent(app, MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_TAB, 1).putExtra(MainActivity.EXTRA_REPORTS_TAB, key)).get() as AppCompatActivity
        // Logging in accepted the agreement already; otherwise the consent dialog asks first.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.agreeBtn)?.performClick()
        AppStart.idle()
        val reports = activity.supportFragmentManager.fragments.filterIsInstance<ReportsFragment>().single()
        lateinit var page: ReportListFragment
        // Waits until the child fragment whose tab argument equals the key has resumed, then keeps
        // it; other sub-list fragments may exist at the same time.
        AppStart.idle { reports.childFragmentManager.fragments.filterIsInstance<ReportListFragment>()
            .firstOrNull { it.arguments?.getString("tab") == key && it.isResumed }?.also { page = it } != null }
        val root = page.requireView()
        // When logged out there is no card, so waiting for its download button would never end.
        if (SessionManager.isLoggedIn()) AppStart.idle { root.findViewById<View>(R.id.downloadBtn) != null }
        return activity to root
    }

    /** Taps the report card's download button and 简洁报告 in its sheet; returns the preview's intent. */
    private fun simpleReport(activity: AppCompatActivity, root: View): Intent {
        root.findViewById<View>(R.id.downloadBtn).performClick()
        val options = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.optionList)
        // The sheet offers exactly two options, simple and detailed, in that order.
        assertEquals(listOf("简洁报告", "详细报告"), AppStart.texts(options))
        (0 until options.childCount).map { options.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.optionLabel)?.text == "简洁报告" }.performClick()
        val open = shadowOf(activity).nextStartedActivity
        // The preview receives a URL ending in -simple.pdf and takes the option's label as its
        // title.
        assertTrue(open.getStringExtra("url")!!.endsWith("-simple.pdf"))
        assertEquals("简洁报告", open.getStringExtra("title"))
        return open
    }

    private fun preview(intent: Intent): PdfPreviewActivity =
        Robolectric.buildActivity(PdfPreviewActivity::class.java, intent).setup().get()

    @Test
    fun paidCheckReportShowsCompletedAndOpensItsPdf() {
        AppStart.login("13800008001")
        paidOrder(1)
        val (activity, root) = reportList("report")
        val card = AppStart.texts(root)
        assertTrue(card.toString(), card.containsAll(listOf("普通查重", "城市绿地研究", "已完成", "下载报告",
            "查重报告及降重文档在生成后30天内有效，请及时下载。")))
        // Some text on the card must be a percentage with two decimals, such as 12.34%.
        assertTrue(card.toString(), card.any { Regex("\\d+\\.\\d{2}%").matches(it) })
        assertTrue(AppStart.texts(activity.window.decorView).contains("1"))
        val pdf = preview(simpleReport(activity, root))
        val pages = pdf.findViewById<RecyclerView>(R.id.pages)
        // The pages appear once the PDF has been rendered: a one-page report gives one item, and
        // the test then waits for that page's image to be drawn.
        AppStart.idle { pages.visibility == View.VISIBLE }
        assertEquals(1, pages.adapter!!.itemCount)
        AppStart.idle { (pages.getChildAt(0)?.findViewById<ImageView>(R.id.pageImage)?.drawable) != null }
    }

    @Test
    fun emptyCheckListShowsSampleReportWithTip() {
        AppStart.login("13800008002")
        val root = reportList("report").second
        val shown = AppStart.texts(root)
        assertTrue(shown.toString(), shown.containsAll(listOf("新型德尔塔病毒预防措施论述", "70.90%",
            "暂无提交检测的报告，以上数据为样例报告仅供参考查看")))
        // The sample card is marked with a visible watermark.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.demoWatermark).visibility)
    }

    @Test
    fun loggedOutShowsLoginButton() {
        val (activity, root) = reportList("report")
        // When logged out, the page's only text is the login button's.
        assertEquals(listOf("去登录"), AppStart.texts(root))
        (root as ViewGroup).getChildAt(2).performClick() // the login button, after the list and the empty hint
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun nonPdfDownloadShowsLoadFailed() {
        // Only the stub backend is needed, with no login. The URL points at a list endpoint, whose
        // reply is not a PDF, so the preview shows its load-failure text.
        AppStart.backend()
        val pdf = preview(Intent().putExtra("url", StubBackend.baseUrl + "api/checkSystem/list"))
        val error = pdf.findViewById<TextView>(R.id.errorText)
        AppStart.idle { error.visibility == View.VISIBLE }
        assertEquals("报告加载失败", error.text)
    }

    @Test
    fun docxPreviewServesDocumentAndAssets() {
        AppStart.login("13800008003")
        paidOrder(3)
        // A type 3 order appears under the reduce list, and its download button opens the preview
        // directly, with no sheet.
        val (activity, root) = reportList("reduce")
        root.findViewById<View>(R.id.downloadBtn).performClick()
        val open = shadowOf(activity).nextStartedActivity
        val docx = preview(open)
        val web = docx.findViewById<WebView>(R.id.docxView)
        // The DOCX is shown in a WebView that loads a local page; this line waits until some URL
        // has been loaded.
        AppStart.idle { shadowOf(web).lastLoadedUrl != null }
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        // Asks the view's client for a path on the loaded page's origin, unless another origin is
        // passed; only preview.html counts as a main-frame request. Returns the bytes served, or
        // null when the client does not intercept the request.
        fun fetch(name: String, from: Uri = page) = shadowOf(web).webViewClient.shouldInterceptRequest(web, object : WebResourceRequest {
            override fun getUrl() = from.buildUpon().path(name).build()
            override fun isForMainFrame() = name == "preview.html"
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })?.data?.readBytes()
        // The page must refer to the document, both scripts must be served with more than 1000
        // bytes, and the document must start with PK, the ZIP signature every DOCX has.
        assertTrue(String(fetch("preview.html")!!).contains("document.docx"))
        assertTrue(fetch("jszip.min.js")!!.size > 1000)
        assertTrue(fetch("docx-preview.min.js")!!.size > 1000)
        assertEquals("PK", String(fetch("document.docx")!!, 0, 2, Charsets.US_ASCII))
        // A page that a link in the document leads to is not served the document.
        assertNull(fetch("document.docx", Uri.parse("https://elsewhere.example/")))
        // The page reports readiness through onReady on the GarreTro bridge. The test invokes that
        // method by reflection, after which the view becomes visible.
        val bridge = shadowOf(web).getJavascriptInterface("GarreTro")
        bridge.javaClass.getMethod("onReady").apply { isAccessible = true }.invoke(bridge)
        AppStart.idle { web.visibility == View.VISIBLE }
    }

    @Test
    fun savingTwiceKeepsBothCopies() {
        AppStart.login("13800008004")
        paidOrder(1)
        val (activity, root) = reportList("report")
        // All-files access stays off until the person grants it.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // MODE_DEFAULT leaves the app-op unset, so the first save finds all-files access missing.
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_DEFAULT)
        // The controller is kept so that the preview can be paused and resumed after access is
        // granted.
        val controller = Robolectric.buildActivity(PdfPreviewActivity::class.java, simpleReport(activity, root)).setup()
        val pdf = controller.get()
        AppStart.idle { pdf.findViewById<View>(R.id.pages).visibility == View.VISIBLE }
        fun save() {
            // Saving goes through the share action and then the save row of the dialog that opens.
            pdf.findViewById<androidx.appcompat.widget.Toolbar>(R.id.pageToolbar).menu.performIdentifierAction(R.id.action_share, 0)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.saveRow).performClick()
        }
        save()
        // Not yet allowed: the dialog sends the person to the all-files access setting.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.authorizeBtn).performClick()
        // The authorize button starts an activity for the access setting; the test only checks
        // that one was started.
        assertNotNull(shadowOf(pdf).nextStartedActivity)
        shadowOf(app).grantPermissions(android.Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        // Resuming after the grant lets the preview finish the save that was waiting for access,
        // without a second tap.
        controller.pause().resume()
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // The toast comes after the copy is written, so waiting for it is waiting for the whole save.
        fun saved(name: String) = ShadowToast.getTextOfLatestToast() == "已保存到 " + File(downloads, name).absolutePath
        AppStart.idle { saved("简洁报告.pdf") }
        save()
        // A second save under the same name gets a (1) suffix instead of overwriting the first
        // file.
        AppStart.idle { saved("简洁报告(1).pdf") }
        // The first copy is still in place after the second save.
        assertTrue(File(downloads, "简洁报告.pdf").isFile)
    }
}
