/*
 * Holds the root and message view of the progress dialog's layout. ProgressBottomDialog inflates
 * it and sets its root as the sheet's content.
 */
package com.thsseek.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.lvxingetch.podcast.R;

/** View binding of dialog_progress.xml. */
public final class DialogProgressBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView messageText;

    private DialogProgressBinding(LinearLayout rootView, TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DialogProgressBinding inflate(LayoutInflater inflater) {
        // With no parent given, the XML layout attributes of the root are not applied here; the
        // dialog lays it out once added.
        View root = inflater.inflate(R.layout.dialog_progress, null, false);
        return new DialogProgressBinding((LinearLayout) root, root.findViewById(R.id.messageText));
    }
}
