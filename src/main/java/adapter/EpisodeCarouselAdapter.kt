/*
 * Shows one card per queue entry, from a list that updateItems replaces as a whole. While that
 * list is empty, getItemCount reports placeholderCount blank cards, and onBindViewHolder gives
 * each card a title or blank text and a click that reaches onClick only for a real entry.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lvxingetch.podcast.R
import queue.QueueEntry

/** Episode cards; while loading, [placeholderCount] empty cards. */
class EpisodeCarouselAdapter(private val onClick: (QueueEntry) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    var placeholderCount = 5

    @JvmField
    var episodes: List<QueueEntry> = emptyList()

    /**
     * Nothing is notified here, so a new count shows only after the next refresh.
     */
    fun setPlaceholderCount(count: Int) {
        placeholderCount = count
    }

    fun updateItems(items: List<QueueEntry>) {
        episodes = items
        // Every replacement redraws all cards, since old and new lists are not compared.
        notifyDataSetChanged()
    }

    /**
     * For example, an empty list with the default count gives 5 blank cards, while 3 entries give
     * 3 cards.
     */
    override fun getItemCount() = if (episodes.isEmpty()) placeholderCount else episodes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.carousel_card, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder positions lie past the list end, so getOrNull gives null: blank text and a
        // click that does nothing.
        val episode = episodes.getOrNull(position)
        (holder.itemView as TextView).text = episode?.title ?: ""
        holder.itemView.setOnClickListener { if (episode != null) onClick(episode) }
    }
}
