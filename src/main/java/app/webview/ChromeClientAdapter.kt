/*
 * Adapts WebChromeClient to two hosts selected by mode: mode 0 only mirrors page load progress
 * onto a WebViewActivity progress bar, while the other mode routes console messages to the log,
 * shows alerts as native dialogs, hands prompts to the host and updates its optional progress bar.
 * In mode 0 every other callback falls back to the default behaviour.
 */
package app.webview

import android.app.AlertDialog
import android.view.KeyEvent
import android.view.View
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import browser.DialogResultHandler
import browser.PromptHandler
import browser.WebViewHost
import com.thsseek.shared.ui.webview.WebViewActivity
import podcast.callbacks.LogUtil

/**
 * Chrome client shared by two hosts: mode 0 drives the progress bar of a [WebViewActivity],
 * mode 1 serves a [WebViewHost] with dialogs, prompts and console logging.
 */
class ChromeClientAdapter(@JvmField val target: KeyEvent.Callback, @JvmField val mode: Int) :
    WebChromeClient() {

    override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
        if (mode == 1) {
            LogUtil.log("$message -- From line $lineNumber of $sourceID")
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID)
        }
    }

    /**
     * Returning true tells the WebView the alert is handled; the dialog cannot be cancelled, so
     * the page stays blocked until the ok button passes the answer to result.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return if (mode == 1) {
            val builder = AlertDialog.Builder((target as WebViewHost).context).apply {
                setTitle("JavaScript Message")
                setMessage(message)
                setPositiveButton("ok", DialogResultHandler(result))
                setCancelable(false)
                create()
                show()
            }

            true
        } else super.onJsAlert(view, url, message, result)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // The prompt is posted to run on the host, and true keeps the page waiting until
        // PromptHandler completes result.
        return if (mode == 1) {
            val res = arrayOf("")
            (target as WebViewHost).post(
                PromptHandler(
                    this, message, result, res
                )
            )
            true
        } else {
            super.onJsPrompt(view, url, message, defaultValue, result)
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when(mode) {
            0 -> {
                (target as WebViewActivity).binding.pb.progress = newProgress
                // Progress 100 hides the bar; any lower value shows it again.
                if (newProgress == 100) {
                    target.binding.pb.visibility = View.GONE
                } else {
                    target.binding.pb.visibility = View.VISIBLE
                }
            }
            else -> {
                (target as WebViewHost).progressBar?.also {
                    if (newProgress == 100) {
                        it.visibility = View.GONE
                    } else {
                        if (it.visibility == View.GONE) {
                            target.progressBar?.visibility = View.VISIBLE
                        }
                        target.progressBar?.progress = newProgress
                    }
                }
                super.onProgressChanged(view, newProgress)
            }
        }
    }
}
