/*
 * Downloads a remote report into the app's cache, checks its file header, and previews it. PDFs
 * are opened once by a PdfRenderer and drawn page by page into bitmaps for a RecyclerView; docx
 * files go to a WebView whose requests are answered from bundled assets and the downloaded file.
 * The renderer and its descriptor are shared between the main thread and IO coroutines, so every
 * open, render and close goes through renderMutex, and the released flag set in onDestroy stops
 * later work. The downloaded file in pdfFile then feeds sharing, which copies it under a display
 * name and passes a FileProvider uri, and saving, which first obtains storage permission and
 * resumes from the permission callback or onResume.
 */
package cn.garretro.mobileapp.ui.reports

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garretro.mobileapp.R
import cn.garretro.mobileapp.auth.QQAuthHelper
import cn.garretro.mobileapp.auth.WeChatAuthHelper
import cn.garretro.mobileapp.databinding.ActivityPdfPreviewBinding
import cn.garretro.mobileapp.databinding.DialogPdfShareBinding
import cn.garretro.mobileapp.util.PageChrome
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 应用内预览远程 PDF/docx：先把文件下到内部缓存，PDF 用 [PdfRenderer] 按页转成位图
 * 在 RecyclerView 中展示，docx 在 WebView 中渲染。顶栏提供分享入口（微信/QQ/保存到本地）。
 */
class PdfPreviewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPdfPreviewBinding

    // 返回需要在后台协程里释放；用互斥 + released 标志，避免关闭时还在渲染崩溃
    internal val renderMutex = Mutex()
    /**
     * Kept so promptManageAllFiles does not stack a second dialog and so onDestroy can dismiss it.
     */
    internal var manageStorageDialog: androidx.appcompat.app.AlertDialog? = null
    /**
     * The running loop; its identity is compared in the loop's end listener, so a cancelled or
     * replaced set does not restart itself.
     */
    private var switchAnimator: AnimatorSet? = null
    /**
     * Read and written only while renderMutex is held; null before a PDF is opened and after
     * closeRendererLocked.
     */
    private var renderer: PdfRenderer? = null
    /**
     * Owned together with renderer: opened in openRendererLocked and closed after the renderer in
     * closeRendererLocked.
     */
    private var descriptor: ParcelFileDescriptor? = null
    /**
     * Set once, under renderMutex, in onDestroy; after that openRendererLocked and renderPage
     * return early and the docx bridge ignores callbacks.
     */
    private var released = false

    /** 已下载到本地的文件，分享和保存用它 */
    private var pdfFile: File? = null
    // 保存权限：弹窗期间记住待办；Android 11+ 是「所有文件访问」开关，
    // 只能交系统设置页去开，回 onResume 再接力保存。
    private var pendingSaveAfterPermission = false
    /**
     * True only between tapping authorize in the all-files dialog and the next onResume, which
     * checks the result.
     */
    private var awaitingManagePermission = false
    /**
     * Handles the pre-API-30 write permission request: it saves only if a save was actually
     * pending, and it clears the pending flag on denial.
     */
    private val requestWritePermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted && pendingSaveAfterPermission) {
            pendingSaveAfterPermission = false
            savePdfToLocal()
        } else if (!granted) {
            pendingSaveAfterPermission = false
            toast("需要存储权限才能保存文件")
        }
    }

    /**
     * Sets up the toolbar and page list, then starts loading. A blank url shows the error and
     * skips loading, so the share item is disabled because no file exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPdfPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener { finish() }
        binding.toolbarInclude.pageToolbar.inflateMenu(R.menu.menu_pdf_preview)
        // The share item consumes the click even while disabled; the sheet opens only when it is
        // enabled.
        binding.toolbarInclude.pageToolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_share) {
                if (item.isEnabled) showShareSheet()
                true
            } else false
        }

        binding.pages.layoutManager = LinearLayoutManager(this)
        // 页列表底部留出系统导航栏高度，避免最后一页被手势条遮住
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.pages) { v, insets ->
            val bottom = insets.getInsets(
                androidx.core.view.WindowInsetsCompat.Type.navigationBars(),
            ).bottom + (8 * resources.displayMetrics.density).toInt()
            // Example: a 48 px navigation bar on a density 3 screen gives 48 + 24 = 72 px of
            // bottom padding.
            v.updatePadding(bottom = bottom)
            // Insets are returned unconsumed so other views still receive them.
            insets
        }

        val url = intent.getStringExtra(EXTRA_URL)?.trim().orEmpty()
        if (url.isBlank()) {
            showError("报告地址无效")
            return
        }
        load(url)
    }

    override fun onResume() {
        super.onResume()
        // Runs only on API 30+ and only on the first resume after the settings page was opened,
        // because the flag is cleared right away.
        if (Build.VERSION.SDK_INT < 30 || !awaitingManagePermission) return
        awaitingManagePermission = false
        if (Environment.isExternalStorageManager()) {
            if (pendingSaveAfterPermission) {
                pendingSaveAfterPermission = false
                savePdfToLocal()
            }
        } else {
            pendingSaveAfterPermission = false
            toast("未授权文件访问权限")
        }
    }

    override fun onDestroy() {
        stopSwitchLoopAnimation()
        manageStorageDialog?.dismiss()
        manageStorageDialog = null
        // The WebView is torn down for both kinds, since it is part of the layout either way.
        binding.docxView.apply {
            stopLoading()
            removeJavascriptInterface("GarreTro")
            destroy()
        }
        // 后台有渲染协程时，等它执行完再关，避免访问已关闭的 PdfRenderer
        runBlocking {
            // Blocking until the lock is free lets a renderPage call already inside it finish
            // before the renderer closes; any later call sees released and returns null.
            renderMutex.withLock {
                released = true
                closeRendererLocked()
            }
        }
        super.onDestroy()
    }

    /**
     * Any value other than KIND_DOCX, including a missing extra, means PDF.
     */
    private fun isDocx(): Boolean = intent.getStringExtra(EXTRA_KIND) == KIND_DOCX

    private fun load(url: String) {
        if (isDocx()) loadDocx(url) else loadPdf(url)
    }

    private fun loadPdf(url: String) {
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) { download(url) }
            // These isActive checks stop the flow if the lifecycle scope was cancelled while
            // waiting on IO.
            if (!isActive) return@launch
            if (file == null) {
                showError("报告加载失败")
                return@launch
            }
            val opened = withContext(Dispatchers.IO) {
                // Opening takes the same lock as rendering and closing, so onDestroy cannot close
                // the descriptor in the middle of an open.
                renderMutex.withLock { openRendererLocked(file) }
            }
            if (!isActive) return@launch
            if (!opened) {
                showError("无法打开该报告")
                return@launch
            }
            val count = renderer?.pageCount ?: 0
            // A PDF with zero pages is treated as an error rather than shown as an empty list.
            if (count <= 0) {
                showError("报告内容为空")
                return@launch
            }
            // Set only after a successful open, so a PDF that fails to open leaves share and save
            // unavailable.
            pdfFile = file
            binding.loading.visibility = View.GONE
            binding.pages.visibility = View.VISIBLE
            // The adapter renders through renderPage and launches its jobs in the lifecycle scope,
            // so page jobs are cancelled with the activity.
            binding.pages.adapter = PageAdapter(count, lifecycleScope) { index, width ->
                renderPage(index, width)
            }
        }
    }

    private fun loadDocx(url: String) {
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) { download(url) }
            if (!isActive) return@launch
            if (file == null) {
                showError("文档加载失败")
                return@launch
            }
            // Unlike the PDF path, the file is kept right after download, before the page reports
            // success or failure, so sharing works even if rendering fails.
            pdfFile = file
            binding.docxView.apply {
                setBackgroundColor(Color.parseColor("#F5F6FA"))
                // Scripts are needed by the bundled preview page, which reports its outcome back
                // through the DocxBridge registered below.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.builtInZoomControls = true
                settings.displayZoomControls = false
                settings.setSupportZoom(true)
                addJavascriptInterface(DocxBridge(), "GarreTro")
                webViewClient = object : WebViewClient() {
                    override fun shouldInterceptRequest(
                        view: WebView,
                        request: WebResourceRequest,
                    ): WebResourceResponse? = interceptDocx(request.url)
                }
                // Loading this fixed address makes the WebView ask interceptDocx for the page and
                // for each file it requests.
                loadUrl(DOCX_PAGE)
            }
        }
    }

    /**
     * 按请求路径的最后一段分发：预览页和依赖脚本取自应用内 assets，
     * document.docx 取自已下载的文件；其余路径返回 null。
     */
    internal fun interceptDocx(uri: Uri): WebResourceResponse? {
        // Only requests to the preview page's own host are served, matched by the last path
        // segment. Returning null lets the WebView load the request normally.
        if (uri.host != Uri.parse(DOCX_PAGE).host) return null
        // Example: a request ending in document.docx is answered with the downloaded file as a
        // stream; any other segment falls through to null.
        when (uri.lastPathSegment.orEmpty()) {
            "preview.html" -> return assetResponse("docx/preview.html", "text/html", "utf-8")
            "jszip.min.js" -> return assetResponse("docx/jszip.min.js", "application/javascript", "utf-8")
            "docx-preview.min.js" -> return assetResponse("docx/docx-preview.min.js", "application/javascript", "utf-8")
            "document.docx" -> {
                // With no downloaded file the document request is not answered here.
                val file = pdfFile ?: return null
                return WebResourceResponse(
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                    null,
                    FileInputStream(file),
                )
            }
        }
        return null
    }

    private fun assetResponse(path: String, mime: String, encoding: String): WebResourceResponse? =
        try {
            // A missing asset throws on open and becomes null, so the WebView handles the request
            // itself.
            WebResourceResponse(mime, encoding, assets.open(path))
        } catch (e: Exception) {
            null
        }

    /** 下载到内部缓存，已下过且内容有效就复用；校验失败删临时文件返回 null，外层当加载失败 */
    internal fun download(url: String): File? {
        val dir = File(cacheDir, "pdf-preview").apply { mkdirs() }
        val ext = if (isDocx()) "docx" else "pdf"
        // The name comes from the url's hash as unsigned hex (a hash of -1 becomes ffffffff), so
        // the same url maps to the same file and is reused while its header still checks out.
        val file = File(dir, "preview-${url.hashCode().toUInt().toString(16)}.$ext")
        if (file.isFile && file.length() > 0 && isExpectedFile(file)) return file

        // Data goes to a .part file first and is renamed into place only after the header check,
        // so a failed or partial download never replaces a cached file or passes for a valid one.
        val part = File(dir, "${file.name}.part")
        return try {
            http.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body ?: return null
                part.outputStream().use { out -> body.byteStream().copyTo(out) }
                if (!isExpectedFile(part)) {
                    part.delete()
                    return null
                }
                // The old file is removed first because renameTo's behaviour with an existing
                // target depends on the platform.
                if (file.exists()) file.delete()
                if (!part.renameTo(file)) return null
                file
            }
        } catch (e: Exception) {
            // Any network or IO exception removes the partial file and yields null, which callers
            // show as a load failure.
            part.delete()
            null
        }
    }

    private fun isExpectedFile(file: File): Boolean =
        if (isDocx()) isDocxZip(file) else isPdf(file)

    // docx 本质是 zip：校验 PK 开头
    private fun isDocxZip(file: File): Boolean {
        // Files under 4 bytes are rejected before reading; only the first two bytes are compared.
        if (!file.isFile || file.length() < 4) return false
        return file.inputStream().use { input ->
            val header = ByteArray(2)
            input.read(header) == 2 && header[0] == 'P'.code.toByte() && header[1] == 'K'.code.toByte()
        }
    }

    // 校验文件头是否为 %PDF；缓存文件校验不通过时会重新下载
    private fun isPdf(file: File): Boolean {
        // Exactly five bytes are read and decoded as ASCII; a short read fails the check.
        if (!file.isFile || file.length() < 5) return false
        return file.inputStream().use { input ->
            val header = ByteArray(5)
            input.read(header) == 5 && String(header, Charsets.US_ASCII).startsWith("%PDF")
        }
    }

    /**
     * Caller must hold renderMutex. Returns false after release; otherwise closes any previous
     * renderer and opens the file read-only. If the PdfRenderer constructor throws, the descriptor
     * opened just before is closed again.
     */
    internal fun openRendererLocked(file: File): Boolean {
        if (released) return false
        closeRendererLocked()
        return try {
            val pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            descriptor = pfd
            renderer = PdfRenderer(pfd)
            true
        } catch (e: Exception) {
            closeRendererLocked()
            false
        }
    }

    /**
     * Also requires the lock. Each close is wrapped separately, so a failure closing the renderer
     * still lets the descriptor close, and both fields end up null.
     */
    private fun closeRendererLocked() {
        runCatching { renderer?.close() }
        renderer = null
        runCatching { descriptor?.close() }
        descriptor = null
    }

    /** 把第 [index] 页按目标显示宽度等比渲染为位图 */
    internal suspend fun renderPage(index: Int, targetWidth: Int): Bitmap? = withContext(Dispatchers.IO) {
        renderMutex.withLock {
            val r = renderer ?: return@withLock null
            if (released) return@withLock null
            val page = r.openPage(index)
            try {
                val pdfWidth = page.width.coerceAtLeast(1)
                val pdfHeight = page.height.coerceAtLeast(1)
                var bmpWidth = targetWidth.coerceAtLeast(1)
                // Height follows the page's aspect ratio: a 612×792 page at 1080 px width gives
                // 1080 × 792 / 612 ≈ 1398 px.
                var bmpHeight = (bmpWidth * pdfHeight.toFloat() / pdfWidth).roundToInt().coerceAtLeast(1)
                // Too-tall pages are pinned to 4096 px high with the width shrunk to match: a
                // 100×1000 page at 1080 width would be 10800 tall, so it becomes 410×4096.
                if (bmpHeight > MAX_BITMAP_EDGE) {
                    bmpWidth = (MAX_BITMAP_EDGE * pdfWidth.toFloat() / pdfHeight).roundToInt().coerceAtLeast(1)
                    bmpHeight = MAX_BITMAP_EDGE
                }
                val bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888)
                // Filled white first so areas the page leaves undrawn are not transparent.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            } catch (e: Exception) {
                // A failed render yields null and the item stays blank; the page is still closed
                // in finally.
                null
            } finally {
                page.close()
            }
        }
    }

    private fun showError(message: String) {
        binding.loading.visibility = View.GONE
        binding.pages.visibility = View.GONE
        binding.docxView.visibility = View.GONE
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
        // docx 失败也走这里，但 pdfFile 可能已下载——只有真没拿到文件才禁分享，
        // 免得文件都下好了分享钮却死的
        if (pdfFile == null) setShareEnabled(false)
    }

    /**
     * Returns quietly if the menu has no share item. When disabled, the icon is dimmed to alpha
     * 0x66; mutate keeps that change off other users of the same drawable.
     */
    private fun setShareEnabled(enabled: Boolean) {
        val item = binding.toolbarInclude.pageToolbar.menu.findItem(R.id.action_share) ?: return
        item.isEnabled = enabled
        item.icon?.mutate()?.alpha = if (enabled) 0xFF else 0x66
    }

    private fun showShareSheet() {
        if (pdfFile == null) {
            toast(if (isDocx()) "文档还在加载" else "报告还在加载")
            return
        }
        val sheetBinding = DialogPdfShareBinding.inflate(layoutInflater)
        val dialog = BottomSheetDialog(this, R.style.ThemeOverlay_GarreTro_BottomSheet)
        dialog.setContentView(sheetBinding.root)
        // Each row dismisses the sheet before starting its action.
        sheetBinding.wechatRow.setOnClickListener { dialog.dismiss(); shareToWeChat() }
        sheetBinding.qqRow.setOnClickListener { dialog.dismiss(); shareToQQ() }
        sheetBinding.saveRow.setOnClickListener { dialog.dismiss(); saveToLocal() }
        dialog.show()
    }

    /**
     * Checks installation, copies on IO, applies the size limit to the copy, then grants the
     * WeChat package read access to the FileProvider uri before sending.
     */
    private fun shareToWeChat() {
        val pdf = pdfFile ?: return
        if (!WeChatAuthHelper.isInstalled(this)) {
            toast("请先安装微信")
            return
        }
        lifecycleScope.launch {
            // 复制到 cacheDir/pdf-share 再经 FileProvider 分享；微信文件分享有 10MB 上限
            val shareFile = withContext(Dispatchers.IO) { copyForShare(pdf) }
            if (shareFile == null) {
                toast("分享失败")
                return@launch
            }
            // Example: an 11 MB copy exceeds the 10,485,760-byte limit and is refused before
            // anything is sent.
            if (shareFile.length() > WECHAT_FILE_LIMIT) {
                toast("文件超过10MB，无法分享到微信")
                return@launch
            }
            val uri = FileProvider.getUriForFile(this@PdfPreviewActivity, "${packageName}.fileprovider", shareFile)
            grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val req = SendMessageToWX.Req().apply {
                // 文件对象传 FileProvider 的 content uri
                message = WXMediaMessage(WXFileObject().apply { filePath = uri.toString() }).apply {
                    title = shareDisplayName()
                }
                // The transaction tag only needs to differ between requests, so the current time
                // is used.
                transaction = "pdf${System.currentTimeMillis()}"
                // 发送到微信会话
                scene = SendMessageToWX.Req.WXSceneSession
            }
            // A false return from sendReq is reported as a launch failure.
            if (!WeChatAuthHelper.api(this@PdfPreviewActivity).sendReq(req)) {
                toast("拉起微信失败")
            }
        }
    }

    /**
     * Uses the same copy and grant as the WeChat path, but sends an ACTION_SEND intent limited to
     * the QQ package, with the MIME type following the document kind.
     */
    private fun shareToQQ() {
        val pdf = pdfFile ?: return
        if (!QQAuthHelper.isInstalled(this)) {
            toast("请先安装QQ")
            return
        }
        lifecycleScope.launch {
            val shareFile = withContext(Dispatchers.IO) { copyForShare(pdf) }
            if (shareFile == null) {
                toast("分享失败")
                return@launch
            }
            val uri = FileProvider.getUriForFile(this@PdfPreviewActivity, "${packageName}.fileprovider", shareFile)
            grantUriPermission("com.tencent.mobileqq", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // 显式指定 QQ 包名发送 ACTION_SEND；ClipData 携带同一 uri，配合读权限标志授予 QQ 读取
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = if (isDocx()) {
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                } else {
                    "application/pdf"
                }
                putExtra(Intent.EXTRA_STREAM, uri)
                clipData = ClipData.newRawUri(shareDisplayName(), uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                setPackage("com.tencent.mobileqq")
            }
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                toast("拉起QQ失败")
            }
        }
    }

    /** 副本用业务名命名（"报告.pdf"/"降重文档.docx"），分享面板直接显示正常文件名 */
    internal fun copyForShare(src: File): File? = try {
        val dir = File(cacheDir, "pdf-share").apply { mkdirs() }
        val target = File(dir, shareDisplayName())
        src.copyTo(target, overwrite = true)
        target
    } catch (e: Exception) {
        null
    }

    /** 分享出去的文件名：优先用页面标题，去非法字符，补全扩展名 */
    internal fun shareDisplayName(): String {
        val docx = isDocx()
        val raw = intent.getStringExtra(EXTRA_TITLE)?.trim().orEmpty()
            .ifBlank { if (docx) "降重文档" else "报告" }
            .replace(Regex("[\\\\/:*?\"<>|]"), "")
            .ifBlank { if (docx) "降重文档" else "报告" }
        val ext = if (docx) ".docx" else ".pdf"
        return if (raw.endsWith(ext, ignoreCase = true)) raw else "$raw$ext"
    }

    private fun toast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    // 保存分两步：先拿访问权限，再由权限回调里真正执行保存
    private fun saveToLocal() {
        if (pdfFile == null) {
            toast(if (isDocx()) "文档还在加载" else "报告还在加载")
            return
        }
        if (hasStoragePermission()) {
            savePdfToLocal()
            return
        }
        pendingSaveAfterPermission = true
        if (Build.VERSION.SDK_INT >= 30) {
            promptManageAllFiles()
        } else {
            requestWritePermission.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * From API 30 the check is the all-files-access grant, not the write permission.
     */
    private fun hasStoragePermission(): Boolean = if (Build.VERSION.SDK_INT >= 30) {
        Environment.isExternalStorageManager()
    } else {
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
        ) == PackageManager.PERMISSION_GRANTED
    }

    // 先弹窗说明，点授权才去系统设置开启"所有文件"访问权限
    private fun promptManageAllFiles() {
        // Returns while the dialog is already showing, so repeated taps do not stack dialogs.
        if (manageStorageDialog?.isShowing == true) return
        val view = layoutInflater.inflate(R.layout.dialog_manage_storage, null)
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
            .setView(view)
            .setCancelable(false)
            .create()
        dialog.setOnShowListener {
            // 去掉弹窗默认背景，只显示自定义布局
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            startSwitchLoopAnimation(view)
        }
        dialog.setOnDismissListener { stopSwitchLoopAnimation() }
        // Choosing later drops the pending save; the dialog cannot be cancelled any other way.
        view.findViewById<TextView>(R.id.laterBtn).setOnClickListener {
            pendingSaveAfterPermission = false
            dialog.dismiss()
        }
        // awaitingManagePermission is set before leaving, so onResume knows to check the grant
        // when the user comes back.
        view.findViewById<TextView>(R.id.authorizeBtn).setOnClickListener {
            dialog.dismiss()
            awaitingManagePermission = true
            // 优先直达本应用的权限页；打不开时退回系统总开关列表
            runCatching {
                startActivity(
                    Intent(
                        Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                        Uri.parse("package:$packageName"),
                    ),
                )
            }.onFailure {
                startActivity(Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION))
            }
        }
        manageStorageDialog = dialog
        dialog.show()
    }

    // 弹窗内拟真开关循环动画：关(灰) → 0.45s 滑右 → 停 0.55s → 0.45s 滑回 → 停 0.55s → 重复
    private fun startSwitchLoopAnimation(root: View) {
        // Any previous loop is stopped first, so only one animator set runs at a time.
        stopSwitchLoopAnimation()
        val track = root.findViewById<View>(R.id.switchTrack)
        val trackBg = root.findViewById<View>(R.id.switchTrackBg)
        val thumb = root.findViewById<View>(R.id.switchThumb)
        // 等开关布局完成后再取轨道右边缘，避免 translationX 基于零宽
        track.post {
            // Travel is the track width minus the thumb width and a 2 dp margin, floored at zero:
            // a 150 px track, a 66 px thumb and density 3 give 150 - 66 - 6 = 78 px.
            val travel = (track.width - thumb.width - dp(2)).toFloat().coerceAtLeast(0f)
            thumb.translationX = 0f
            trackBg.setBackgroundResource(R.drawable.bg_storage_switch_track_off)
            thumb.setBackgroundResource(R.drawable.bg_storage_switch_thumb_off)

            val slideRight = ObjectAnimator.ofFloat(thumb, View.TRANSLATION_X, 0f, travel).apply { duration = 450 }
            // holdOn and holdOff animate nothing; they only supply the pauses in the sequence.
            val holdOn = ValueAnimator.ofFloat(0f, 1f).apply { duration = 550 }
            val slideLeft = ObjectAnimator.ofFloat(thumb, View.TRANSLATION_X, travel, 0f).apply { duration = 450 }
            val holdOff = ValueAnimator.ofFloat(0f, 1f).apply { duration = 550 }

            // 右滑就位后底色转绿、滑回起点后底色转灰，与滑块同步
            slideRight.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    trackBg.setBackgroundResource(R.drawable.bg_storage_switch_track)
                }
            })
            slideLeft.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    trackBg.setBackgroundResource(R.drawable.bg_storage_switch_track_off)
                }
            })

            val set = AnimatorSet().apply {
                playSequentially(slideRight, holdOn, slideLeft, holdOff)
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The set restarts from its own end listener only while the activity is
                        // not finishing and this set is still the current one.
                        if (!isFinishing && switchAnimator === this@apply) {
                            // Both backgrounds go back to the off state before each new cycle.
                            trackBg.setBackgroundResource(R.drawable.bg_storage_switch_track_off)
                            thumb.setBackgroundResource(R.drawable.bg_storage_switch_thumb_off)
                            start()
                        }
                    }
                })
            }
            switchAnimator = set
            set.start()
        }
    }

    private fun stopSwitchLoopAnimation() {
        // Listeners are removed before cancel because cancelling ends the set, which would
        // otherwise fire the restart listener.
        switchAnimator?.removeAllListeners()
        switchAnimator?.cancel()
        switchAnimator = null
    }

    /**
     * Converts a dp count to pixels, truncating: 2 at density 3 gives 6.
     */
    private fun dp(px: Int): Int = (px * resources.displayMetrics.density).toInt()

    /**
     * Copies into the public Downloads directory under the display name, made unique, then has the
     * media scanner index the file and shows its path. Every caller reaches this only after
     * storage permission is confirmed.
     */
    private fun savePdfToLocal() {
        val pdf = pdfFile ?: return
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                try {
                    val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    dir.mkdirs()
                    val target = uniqueLocalFile(dir, shareDisplayName())
                    // uniqueLocalFile chose a name not yet present, so the copy runs without
                    // overwrite.
                    pdf.copyTo(target)
                    target.absolutePath
                } catch (e: Exception) {
                    null
                }
            }
            if (result == null) {
                toast("保存失败")
            } else {
                // 保存后通知媒体库扫描该文件
                MediaScannerConnection.scanFile(
                    this@PdfPreviewActivity,
                    arrayOf(result),
                    arrayOf(
                        if (isDocx()) {
                            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
                        } else {
                            "application/pdf"
                        },
                    ),
                    null,
                )
                toast("已保存到 $result")
            }
        }
    }

    /** 目录下已有同名文件时依次追加 (1)、(2)… */
    internal fun uniqueLocalFile(dir: File, name: String): File {
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var file = File(dir, base + ext)
        var index = 1
        while (file.exists()) {
            file = File(dir, "$base($index)$ext")
            index++
        }
        return file
    }

    companion object {
        const val EXTRA_URL = "url"
        const val EXTRA_TITLE = "title"
        // 预览/分享类型：缺省按 pdf，docx 走内置 WebView 预览
        const val EXTRA_KIND = "kind"
        const val KIND_DOCX = "docx"
        // docx 预览页地址，请求由 WebViewClient 拦截到本地资源
        private const val DOCX_PAGE = "https://docx-preview.example/preview.html"
        // 位图单边最大像素；超高就按页面比例缩小宽度再渲染
        private const val MAX_BITMAP_EDGE = 4096

        // 微信文件分享 10MB 上限
        private const val WECHAT_FILE_LIMIT = 10L * 1024 * 1024

        /**
         * The client lives in the companion and is shared by every instance; download calls it
         * synchronously with execute on the IO dispatcher.
         */
        private val http = OkHttpClient.Builder()
            .followRedirects(true)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .build()
    }

    /** 网页端渲染结果回调：成功显示 WebView，失败显示错误提示 */
    private inner class DocxBridge {
        @JavascriptInterface
        fun onReady() {
            runOnUiThread {
                if (!released && !isFinishing) {
                    binding.loading.visibility = View.GONE
                    binding.docxView.visibility = View.VISIBLE
                }
            }
        }

        @JavascriptInterface
        fun onFail() {
            runOnUiThread {
                if (!released && !isFinishing) {
                    showError("系统版本较低无法预览")
                }
            }
        }
    }

    /** 分页适配器：每页一个图片项，绑定时异步按实际宽度渲染 */
    internal class PageAdapter(
        private val pageCount: Int,
        private val scope: CoroutineScope,
        internal val render: suspend (index: Int, targetWidth: Int) -> Bitmap?,
    ) : RecyclerView.Adapter<PageAdapter.Holder>() {

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.pageImage)
            /**
             * The render in flight for this holder, kept so rebinding or recycling can cancel it.
             */
            var job: Job? = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_pdf_page, parent, false)
            return Holder(view)
        }

        /**
         * Clears the old image and cancels any earlier job, then posts so the image has a measured
         * width; the position check drops the work if the holder was rebound in the meantime.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.job?.cancel()
            holder.job = null
            holder.image.setImageDrawable(null)
            // 等布局出宽度后按实际列宽渲染，清晰不糊
            holder.itemView.post {
                if (holder.bindingAdapterPosition != position) return@post
                val width = holder.image.width.coerceAtLeast(1)
                holder.job = scope.launch {
                    val bitmap = render(position, width)
                    // Checked again after rendering because the holder may have moved to another
                    // page while the bitmap was being produced.
                    if (bitmap != null && holder.bindingAdapterPosition == position) {
                        holder.image.setImageBitmap(bitmap)
                    }
                }
            }
        }

        override fun onViewRecycled(holder: Holder) {
            // Cancelling here keeps a pending render from landing in a holder that is being
            // reused.
            holder.job?.cancel()
            holder.job = null
            holder.image.setImageDrawable(null)
        }

        override fun getItemCount(): Int = pageCount
    }
}
