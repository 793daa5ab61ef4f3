/*
 * Hands each resource request from the DOCX preview WebView to the activity, which picks a
 * response for each URI.
 */
package cn.garretro.mobileapp.ui.reports

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * DOCX 预览 WebView 的请求拦截客户端，交由 PdfPreviewActivity.interceptDocx 处理。
 */
class DocxInterceptClient(private val activity: PdfPreviewActivity) : WebViewClient() {
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val uri = request.url
        // A null result lets the WebView load the request itself.
        return activity.interceptDocx(uri)
    }
}
