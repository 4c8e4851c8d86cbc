package browser

import android.app.AlertDialog
import android.webkit.JsPromptResult
import android.widget.EditText
import app.webview.ChromeClientAdapter

/** Asks the user for a page's JavaScript prompt; the text entered goes to [res] and to the page. */
class PromptHandler(
    val adapter: ChromeClientAdapter,
    val message: String?,
    val result: JsPromptResult?,
    val res: Array<String>,
) : Runnable {
    override fun run() {
        val context = (adapter.target as WebViewHost).context
        val input = EditText(context)
        AlertDialog.Builder(context)
            .setMessage(message)
            .setView(input)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                res[0] = input.text.toString()
                result?.confirm(res[0])
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> result?.cancel() }
            .show()
    }
}
