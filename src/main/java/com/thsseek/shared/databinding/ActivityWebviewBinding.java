/*
 * Holds the root, progress bar and web view of the web page screen's layout, found once at
 * inflation. WebViewActivity inflates it and sets its root as content.
 */
package com.thsseek.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.lvxingetch.podcast.R;

/** View binding of activity_webview.xml. */
public final class ActivityWebviewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ProgressBar pb;
    public final WebView webView;

    private ActivityWebviewBinding(LinearLayout rootView, ProgressBar pb, WebView webView) {
        this.rootView = rootView;
        this.pb = pb;
        this.webView = webView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityWebviewBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller must add the root itself, as
        // setContentView does.
        View root = inflater.inflate(R.layout.activity_webview, null, false);
        // The ids pb and webView must exist in the layout, or those fields hold null.
        return new ActivityWebviewBinding((LinearLayout) root, root.findViewById(R.id.pb), root.findViewById(R.id.webView));
    }
}
