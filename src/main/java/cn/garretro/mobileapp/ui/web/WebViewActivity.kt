/*
 * Shows one web page in a WebView under a toolbar. onCreate inflates the binding, lets PageChrome
 * set up the edge-to-edge toolbar and titles it from EXTRA_TITLE. It then enables JavaScript and
 * loads the address passed in EXTRA_URL. Callers start it with those two extras, and the
 * navigation button just finishes it.
 */
package cn.garretro.mobileapp.ui.web

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import cn.garretro.mobileapp.databinding.ActivityWebviewBinding
import cn.garretro.mobileapp.util.PageChrome

class WebViewActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PageChrome.applyEdgeToEdgeToolbar(this, binding.toolbarInclude.pageToolbar)
        binding.toolbarInclude.pageToolbar.title = intent.getStringExtra(EXTRA_TITLE) ?: "GarreTro"
        binding.toolbarInclude.pageToolbar.setNavigationOnClickListener {
            finish()
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = WebChromeClient()

        // A missing or blank URL extra skips loadUrl entirely, so the WebView stays empty instead
        // of loading an empty address.
        intent.getStringExtra(EXTRA_URL).orEmpty().takeIf(String::isNotBlank)?.let(binding.webView::loadUrl)
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_URL = "url"
    }
}
