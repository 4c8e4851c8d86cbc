/*
 * Inflates home_section and, in the constructor, finds five views under its LinearLayout root: a
 * title label, a count label, a RecyclerView list, and two alternative LinearLayouts, one for
 * request and one for denied. Any id missing from the layout leaves its field null rather than
 * failing.
 */
package podcast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lvxingetch.podcast.R;

/** View binding of home_section.xml. */
public final class HomeSectionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView titleLabel;
    public final TextView countLabel;
    public final RecyclerView list;
    public final LinearLayout requestLayout;
    public final LinearLayout deniedLayout;

    /**
     * Takes the raw inflated view, casts it, and does every lookup itself, so inflate only
     * forwards the inflater's result.
     */
    private HomeSectionBinding(View root) {
        this.rootView = (LinearLayout) root;
        this.titleLabel = root.findViewById(R.id.titleLabel);
        this.countLabel = root.findViewById(R.id.countLabel);
        this.list = root.findViewById(R.id.list);
        this.requestLayout = root.findViewById(R.id.requestLayout);
        this.deniedLayout = root.findViewById(R.id.deniedLayout);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the inflater returns parent, so parent must then be a
        // LinearLayout for the cast.
        return new HomeSectionBinding(inflater.inflate(R.layout.home_section, parent, attachToParent));
    }
}
