package app.hilt;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import viewutil.ViewUtils;

import io.reactivex.rxjava3.functions.Consumer;

import podcast.ui.screen.home.HomeFragment;

/**
 * Serves HomeFragment both as the consumer of a count and as its swipe-to-refresh listener.
 */
public final class HomeRefreshListener implements Consumer, SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    public HomeRefreshListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override // Consumer
    public void accept(Object obj) {
        Integer num = (Integer) obj;
        // A count of 0 shows the navigation container and hides the carousel, and any other count
        // does the reverse, so exactly one is visible.
        this.fragment.binding.navigationContainer.setVisibility(num.intValue() == 0 ? View.VISIBLE : View.GONE);
        this.fragment.binding.carousel.setVisibility(num.intValue() != 0 ? View.VISIBLE : View.GONE);
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        ViewUtils.instance.refresh(this.fragment.requireContext(), null);
    }
}
