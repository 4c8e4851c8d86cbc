/*
 * Shows a toolbar over a frame that holds the episode's ItemFragment, both for the episode id in
 * the arguments. The child is added only on first creation. The entry is looked up on an io thread
 * and passed to CallbackDispatcher with kind 3; updateToolbar then shows item's title, a field
 * this class never assigns.
 */
package podcast.ui.screen.episode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.lvxingetch.podcast.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil
import queue.QueueEntry

/** An episode's screen: a toolbar that names the episode over its page. */
class ItemPagerFragment : Fragment() {
    lateinit var toolbar: MaterialToolbar

    @JvmField
    var item: QueueEntry? = null

    private val itemId get() = requireArguments().getLong(ARG_ITEM)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        toolbar = MaterialToolbar(requireContext())
        return LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            // The id lets the child transaction place ItemFragment in this frame.
            addView(FrameLayout(context).apply { id = R.id.itemPage })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A restored state already holds the child fragment, so adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.itemPage, ItemFragment.newInstance(itemId)).commit()
        }
        Single.fromCallable { LogUtil.loadFeeds().flatMap { it.items }.first { it.id == itemId } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, 3))
    }

    fun updateToolbar() {
        toolbar.title = item?.title
    }

    companion object {
        /**
         * ItemFragment reads its id under this same key.
         */
        const val ARG_ITEM = "item"

        fun newInstance(itemId: Long) = ItemPagerFragment().apply { arguments = bundleOf(ARG_ITEM to itemId) }
    }
}
