/*
 * Inflates edit_text_dialog with no parent, so nothing is attached and the root is returned as is,
 * then keeps that FrameLayout root and its editText child for a dialog to show.
 */
package podcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.lvxingetch.podcast.R;

/** View binding of edit_text_dialog.xml. */
public final class EditTextDialogBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final EditText editText;

    private EditTextDialogBinding(FrameLayout rootView, EditText editText) {
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static EditTextDialogBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.edit_text_dialog, null, false);
        // The cast throws if the layout's root is not a FrameLayout; findViewById gives null when
        // no view with the editText id exists.
        return new EditTextDialogBinding((FrameLayout) root, root.findViewById(R.id.editText));
    }
}
