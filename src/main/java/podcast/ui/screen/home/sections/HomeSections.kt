/*
 * Defines the home screen's sections as fragments that share the HomeSection base. The base
 * inflates a title and a horizontal list, loads data() on an io thread and hands the result to
 * CallbackDispatcher with the section's kind number. Each subclass chooses its title, kind,
 * optional adapter and data. loadData can be called again to refresh, and a new call or the view's
 * destruction cancels the pending load. data() only returns its result; nothing here writes it
 * into the subclasses' public fields. AllowNotificationsSection uses the binding only to offer the
 * notification permission request.
 */
package podcast.ui.screen.home.sections

import adapter.EpisodeCarouselAdapter
import adapter.FeedCarouselAdapter
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lvxingetch.podcast.R
import feed.FeedInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil
import podcast.activity.MainActivity
import podcast.databinding.HomeSectionBinding
import podcast.ui.screen.episode.ItemPagerFragment
import podcast.ui.screen.feed.FeedInfoFragment
import queue.QueueEntry
import share.ShareScreen
import sharedata.ShareContent
import sharedata.ShareEntry
import subscriptions.SubscriptionEntry

/** A section of the home screen: a title and a row of cards, filled from the store by [kind]'s CallbackDispatcher. */
abstract class HomeSection(private val title: Int, private val kind: Int) : Fragment() {
    lateinit var binding: HomeSectionBinding
    private var load: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeSectionBinding.inflate(inflater, container, false)
        binding.titleLabel.setText(title)
        // Horizontal, so each section is one scrolling row.
        binding.list.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // adapter() is called from onCreateView, so subclass adapters must come from field
        // initializers, which have run by then.
        binding.list.adapter = adapter()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = loadData()

    /** Reads the section's data from the store again and shows it. */
    fun loadData() {
        // A new load cancels the pending one, so results never arrive out of order.
        load?.dispose()
        load = Single.fromCallable { data() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, kind))
    }

    override fun onDestroyView() {
        load?.dispose()
        super.onDestroyView()
    }

    protected open fun adapter(): RecyclerView.Adapter<*>? = null

    /** What the section shows, read on a worker thread. */
    protected abstract fun data(): Any

    protected fun openEpisode(episode: QueueEntry) = (requireActivity() as MainActivity).open(ItemPagerFragment.newInstance(episode.id))

    /**
     * Points each item's feed back at the feed that holds it, then flattens all feeds' items into
     * one list; onEach returns the same list, so the items are changed in place.
     */
    protected fun episodes() = LogUtil.loadFeeds().flatMap { feed -> feed.items.onEach { it.feed = feed } }
}

/** Downloaded episodes. */
class DownloadsSection : HomeSection(R.string.downloads_label, 23) {
    @JvmField
    var items: List<QueueEntry> = emptyList()

    @JvmField
    val adapter = EpisodeCarouselAdapter(::openEpisode)

    override fun adapter() = adapter

    /**
     * Keeps only items whose session reports a local file; an item with a null session counts as
     * not downloaded.
     */
    override fun data() = episodes().filter { it.session?.isLocalFile == true }
}

/** The listening review; it shows once the user has listened ten hours, and shares the covers of the most listened podcasts. */
class EchoSection : HomeSection(R.string.echo_label, 24) {
    /** The shared covers, most listened first, each named by its podcast's title. */
    lateinit var covers: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        covers = LinearLayout(requireContext())
        root.addView(Button(requireContext()).apply { setText(R.string.share_label); setOnClickListener { share() } })
        root.addView(covers)
        return root
    }

    /**
     * A Long sum of every item's position, divided by 1000 with integer division; for example,
     * 3,600,500 gives 3600. An item with no session adds 0.
     */
    override fun data(): Any = LogUtil.loadFeeds().sumOf(::listened) / 1000

    /** Loads the covers of the subscribed podcasts, most listened first, and shows them in a row. */
    private fun share() {
        val screen = ShareScreen(requireActivity() as AppCompatActivity)
        // Feeds are sorted by the same total that data() sums, so the most listened comes first.
        Single.fromCallable { ShareContent(LogUtil.loadFeeds().sortedByDescending { listened(it) }.map(::ShareEntry)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { content ->
                screen.loadCovers(content) {
                    covers.removeAllViews()
                    // Covers are matched to entries by index, so coverDrawables must follow the
                    // order of entries.
                    screen.coverDrawables.forEachIndexed { i, cover ->
                        covers.addView(ImageView(requireContext()).apply {
                            setImageDrawable(cover)
                            contentDescription = content.entries[i].item.title
                            adjustViewBounds = true
                        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                    }
                }
            }
    }

    private fun listened(feed: FeedInfo) = feed.items.sumOf { (it.session?.position ?: 0).toLong() }

    /** Takes the section off the home screen. */
    fun hideSection() {
        // commitAllowingStateLoss lets the removal run even after the state has been saved, but
        // the removal is lost if the activity is restored.
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}

/** Episodes picked at random. */
class EpisodesSurpriseSection : HomeSection(R.string.surprise_label, 25) {
    @JvmField
    var episodes: List<QueueEntry> = emptyList()

    @JvmField
    val listAdapter = EpisodeCarouselAdapter(::openEpisode)

    override fun adapter() = listAdapter

    /**
     * A fresh random pick of at most eight episodes on every load.
     */
    override fun data() = episodes().shuffled().take(8)
}

/** New episodes, not yet played, with their count. */
class InboxSection : HomeSection(R.string.inbox_label, 26) {
    @JvmField
    var items: List<QueueEntry> = emptyList()

    @JvmField
    val adapter = EpisodeCarouselAdapter(::openEpisode)

    override fun adapter() = adapter

    override fun data(): Any {
        // An episode with no session counts as position 0, and so as new.
        val inbox = episodes().filter { (it.session?.position ?: 0) == 0 }
        // Up to eight episodes for the row, together with the full count; for example, 20 new
        // episodes give the first 8 and 20.
        return Pair(inbox.take(8), inbox.size)
    }
}

/** The play queue. */
class QueueSection : HomeSection(R.string.queue_label, 27) {
    @JvmField
    var episodes: List<QueueEntry> = emptyList()

    @JvmField
    val listAdapter = EpisodeCarouselAdapter(::openEpisode)

    override fun adapter() = listAdapter

    override fun data() = LogUtil.getQueue()
}

/** The subscribed podcasts. */
class SubscriptionsSection : HomeSection(R.string.subscriptions_label, 28) {
    @JvmField
    val adapter = FeedCarouselAdapter { (requireActivity() as MainActivity).open(FeedInfoFragment.newInstance(it.id)) }

    override fun adapter() = adapter

    override fun data() = ArrayList(LogUtil.loadFeeds().map { SubscriptionEntry(it) })
}

/** Asks for the permission to notify, where the system needs it and it is not given yet. */
class AllowNotificationsSection : Fragment() {
    lateinit var binding: HomeSectionBinding
    @Suppress("UNCHECKED_CAST")
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission(), CallbackDispatcher(this, 0) as ActivityResultCallback<Boolean>)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeSectionBinding.inflate(inflater, container, false)
        binding.titleLabel.setText(R.string.notification_permission_title)
        // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU on, so on older versions
        // the section never shows.
        val needed = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        binding.root.visibility = if (needed) View.VISIBLE else View.GONE
        binding.requestLayout.visibility = View.VISIBLE
        binding.requestLayout.findViewById<Button>(R.id.allowButton).setOnClickListener { request.launch(Manifest.permission.POST_NOTIFICATIONS) }
        return binding.root
    }
}
