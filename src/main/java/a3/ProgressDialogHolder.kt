package a3

import com.thsseek.shared.ui.dialog.ProgressBottomDialog
import java.util.concurrent.atomic.AtomicReference

/** The progress sheet that is showing, if any. */
class ProgressDialogHolder {
    var dialog: ProgressBottomDialog? = null

    companion object {
        @JvmField
        val provider = AtomicReference(ProgressDialogHolder())
    }
}
