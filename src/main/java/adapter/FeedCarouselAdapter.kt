/*
 * Shows one card per FeedInfo in feeds, a list that callers fill directly. While it is empty,
 * placeholderCount blank cards stand in, and a tap reaches onClick only on a real feed.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lvxingetch.podcast.R
import feed.FeedInfo

/** Podcast cards; while loading, [placeholderCount] empty cards. */
class FeedCarouselAdapter(private val onClick: (FeedInfo) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var placeholderCount = 5

    /**
     * Nothing in this class notifies the list when feeds changes, so the caller has to.
     */
    @JvmField
    val feeds = ArrayList<FeedInfo>()

    /**
     * For example, no feeds and the default count give 5 blank cards, while 2 feeds give 2.
     */
    override fun getItemCount() = if (feeds.isEmpty()) placeholderCount else feeds.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.carousel_card, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A placeholder position has no feed, so its card is blank and its click does nothing.
        val feed = feeds.getOrNull(position)
        (holder.itemView as TextView).text = feed?.title ?: ""
        holder.itemView.setOnClickListener { if (feed != null) onClick(feed) }
    }
}
