/*
 * Shows the page named by the "url" extra in a JavaScript-enabled web view, with
 * ChromeClientAdapter kind 0 as its chrome client.
 */
package com.thsseek.shared.ui.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.webview.ChromeClientAdapter
import com.thsseek.shared.databinding.ActivityWebviewBinding

/** Shows the web page of the extra "url", with a progress bar while it loads. */
class WebViewActivity : AppCompatActivity() {
    lateinit var binding: ActivityWebviewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        binding.webView.webViewClient = WebViewClient()
        binding.webView.webChromeClient = ChromeClientAdapter(this, 0)
        // The "url" extra is required: without it the !! throws NullPointerException and the
        // activity fails to start.
        binding.webView.loadUrl(intent.getStringExtra("url")!!)
    }
}
