package app.support

import android.view.View
import podcast.databinding.EditTextDialogBinding

/** The rename dialog's reset button: puts the name back as it was. Kind 1 is the only one. */
class ResetClickListener(kind: Int, val binding: EditTextDialogBinding, val text: String?) : View.OnClickListener {
    override fun onClick(view: View?) {
        binding.editText.setText(text)
    }
}
