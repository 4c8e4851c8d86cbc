/*
 * Inflates tag_settings_dialog with no parent and keeps its FrameLayout root and the
 * AutoCompleteTextView tagInput for a dialog to use.
 */
package podcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.lvxingetch.podcast.R;

/** View binding of tag_settings_dialog.xml. */
public final class TagSettingsDialogBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final AutoCompleteTextView tagInput;

    private TagSettingsDialogBinding(FrameLayout rootView, AutoCompleteTextView tagInput) {
        this.rootView = rootView;
        this.tagInput = tagInput;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TagSettingsDialogBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false returns the inflated root itself, which the constructor
        // casts to FrameLayout; a missing tagInput id leaves that field null.
        View root = inflater.inflate(R.layout.tag_settings_dialog, null, false);
        return new TagSettingsDialogBinding((FrameLayout) root, root.findViewById(R.id.tagInput));
    }
}
