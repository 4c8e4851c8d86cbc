package browser

import android.content.DialogInterface
import android.webkit.JsResult

/** Confirms a page's JavaScript dialog when its button is pressed. */
class DialogResultHandler(val result: JsResult?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        result?.confirm()
    }
}
