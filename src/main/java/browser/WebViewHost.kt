package browser

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.ProgressBar
import app.webview.ChromeClientAdapter

/** A web view for the app's own pages: it answers their JavaScript dialogs and shows their progress in [progressBar]. */
@SuppressLint("SetJavaScriptEnabled")
class WebViewHost(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    var progressBar: ProgressBar? = null

    init {
        settings.javaScriptEnabled = true
        webChromeClient = ChromeClientAdapter(this, 1)
    }
}
