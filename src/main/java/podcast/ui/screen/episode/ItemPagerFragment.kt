package podcast.ui.screen.episode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.callbacks.CallbackDispatcher
import podcast.callbacks.LogUtil
import queue.QueueEntry

/** The toolbar over an episode's page, which names the episode shown. */
class ItemPagerFragment(private val itemId: Long = 0) : Fragment() {
    lateinit var toolbar: MaterialToolbar

    @JvmField
    var item: QueueEntry? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MaterialToolbar(requireContext()).also { toolbar = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Single.fromCallable { LogUtil.loadFeeds().flatMap { it.items }.first { it.id == itemId } }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CallbackDispatcher(this, 3))
    }

    fun updateToolbar() {
        toolbar.title = item?.title
    }
}
