/*
 * Builds the home screen from a binding, a carousel of section fragments and a menu. After
 * creation, and whenever refreshing ends, loadCount counts the feeds on an io thread and hands the
 * count to HomeRefreshListener. Each section that has a view then reloads its data. NetworkUtils'
 * network state goes to an ActionHandler when it changes and again each time the menu is built.
 * Menu items open screens by name through MainActivity.
 */
package podcast.ui.screen.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.MenuProvider
import app.hilt.ActionHandler
import app.hilt.BaseHiltFragment
import app.hilt.HomeRefreshListener
import com.lvxingetch.podcast.R
import h2.NetworkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import observer.ObserverDelegate
import podcast.activity.MainActivity
import podcast.callbacks.LogUtil
import podcast.databinding.HomeFragmentBinding
import podcast.ui.screen.home.sections.AllowNotificationsSection
import podcast.ui.screen.home.sections.DownloadsSection
import podcast.ui.screen.home.sections.EchoSection
import podcast.ui.screen.home.sections.EpisodesSurpriseSection
import podcast.ui.screen.home.sections.HomeSection
import podcast.ui.screen.home.sections.InboxSection
import podcast.ui.screen.home.sections.QueueSection
import podcast.ui.screen.home.sections.SubscriptionsSection
import viewutil.ViewUtils

/** The start screen: the podcasts at a glance, or a way to add one while there are none. */
class HomeFragment : BaseHiltFragment(), MenuProvider {
    lateinit var binding: HomeFragmentBinding
    var featureMenuItem: MenuItem? = null
    var stateMenuItem: MenuItem? = null
    private var countLoad: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeFragmentBinding.inflate(inflater, container, false)
        // The same listener class also receives the feed count in loadCount.
        binding.swipeRefresh.setOnRefreshListener(HomeRefreshListener(this))
        binding.navigationContainer.findViewById<Button>(R.id.addPodcastButton).setOnClickListener {
            (requireActivity() as MainActivity).loadFragment("AddFeedFragment")
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The child manager keeps the sections across recreation, so they are added only when it
        // holds none; otherwise a restore would add a second set.
        if (childFragmentManager.fragments.isEmpty()) {
            val sections = listOf(AllowNotificationsSection(), QueueSection(), InboxSection(), EpisodesSurpriseSection(),
                SubscriptionsSection(), DownloadsSection(), EchoSection())
            childFragmentManager.beginTransaction().apply { sections.forEach { add(R.id.carousel, it) } }.commit()
        }
        // Tied to the view's lifecycle, so the menu goes away with the view.
        requireActivity().addMenuProvider(this, viewLifecycleOwner)
        NetworkUtils.networkState.observe(viewLifecycleOwner, ObserverDelegate(1, ActionHandler(this, 0)))
        ViewUtils.instance.refreshing.observe(viewLifecycleOwner) { refreshing ->
            binding.swipeRefresh.isRefreshing = refreshing
            if (!refreshing) {
                loadCount()
                // Only sections with a view reload, so a section whose view is gone or not yet
                // created is skipped.
                childFragmentManager.fragments.filterIsInstance<HomeSection>().filter { it.view != null }.forEach { it.loadData() }
            }
        }
        // The refreshing observer may also call this; loadCount disposes the earlier load, so only
        // the latest count arrives.
        loadCount()
    }

    /** Shows the navigation container while there are no podcasts, the carousel once there are. */
    private fun loadCount() {
        // Drops a pending count so that an older result cannot arrive after a newer one.
        countLoad?.dispose()
        countLoad = Single.fromCallable { LogUtil.loadFeeds().size }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(HomeRefreshListener(this))
    }

    override fun onDestroyView() {
        countLoad?.dispose()
        super.onDestroyView()
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.home, menu)
        featureMenuItem = menu.findItem(R.id.action_feature)
        stateMenuItem = menu.findItem(R.id.action_refresh)
        // The current network state, if there is one, is applied to the new menu right away.
        NetworkUtils.networkState.value?.let { ActionHandler(this, 0).invoke(it) }
    }

    /**
     * Items missing from screens return false, so they count as not handled; found ones open their
     * screen by name.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.action_feature -> true.also { (requireActivity() as MainActivity).showRewardVideo {} }
        R.id.action_refresh -> true.also { HomeRefreshListener(this).onRefresh() }
        else -> screens[menuItem.itemId]?.also { (requireActivity() as MainActivity).loadFragment(it) } != null
    }

    /** The screens that home's menu opens, by item. */
    private val screens = mapOf(
        R.id.action_add_podcast to "AddFeedFragment", R.id.action_subscriptions to "SubscriptionFragment", R.id.action_queue to "QueueFragment", R.id.action_inbox to "InboxFragment",
        R.id.action_all_episodes to "AllEpisodesFragment", R.id.action_downloads to "CompletedDownloadsFragment",
        R.id.action_history to "PlaybackHistoryFragment", R.id.action_about to "AboutFragment", R.id.action_restore to "RestoreFragment",
        R.id.action_gpodder to "GpodderAuthenticationFragment",
    )
}
