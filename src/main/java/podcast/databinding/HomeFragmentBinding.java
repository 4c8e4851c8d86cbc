/*
 * Inflates home_fragment and keeps its SwipeRefreshLayout root plus two LinearLayouts found by id.
 * getRoot() and swipeRefresh return the same object, so refresh code and the fragment's root view
 * share one instance. inflate passes parent and attachToParent straight to LayoutInflater.
 */
package podcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.lvxingetch.podcast.R;

/** View binding of home_fragment.xml. */
public final class HomeFragmentBinding implements ViewBinding {
    private final SwipeRefreshLayout rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final LinearLayout navigationContainer;
    public final LinearLayout carousel;

    private HomeFragmentBinding(SwipeRefreshLayout rootView, LinearLayout navigationContainer, LinearLayout carousel) {
        this.rootView = rootView;
        // The root itself is the refresh layout, so no lookup is needed.
        this.swipeRefresh = rootView;
        this.navigationContainer = navigationContainer;
        this.carousel = carousel;
    }

    @Override
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static HomeFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, LayoutInflater returns parent instead of the new view, so the
        // cast below then needs parent itself to be a SwipeRefreshLayout.
        View root = inflater.inflate(R.layout.home_fragment, parent, attachToParent);
        return new HomeFragmentBinding((SwipeRefreshLayout) root, root.findViewById(R.id.navigationContainer), root.findViewById(R.id.carousel));
    }
}
