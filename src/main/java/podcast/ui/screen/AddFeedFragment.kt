/*
 * Offers three ways to add a podcast. A typed URL opens OnlineFeedViewActivity with that URL as an
 * extra. A search queries CombinedSearcher on io and replaces the result list with one button per
 * hit, each opening that hit's feed URL the same way. A folder picked with the document tree
 * picker goes to addLocalFolder, which runs BackgroundTask(7, this, uri) on io and toasts the
 * returned FeedInfo title. The menu behaviour comes from FeatureMenuFragment with kind 8.
 */
package podcast.ui.screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.datasource.BackgroundTask
import androidx.preference.PreferenceManager
import com.lvxingetch.podcast.R
import de.fenlator.fyydlin.CombinedSearcher
import feed.FeedInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.ui.screen.onlinefeedview.OnlineFeedViewActivity

/** Adds a podcast: by its feed URL, or a local folder of audio files. */
class AddFeedFragment : FeatureMenuFragment(8, R.string.add_podcast_label) {
    /**
     * registerForActivityResult must run before the fragment is created, hence a property
     * initializer; a cancelled picker delivers null and nothing is added.
     */
    private val pickFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) addLocalFolder(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.addfeed, container, false)
        view.findViewById<Button>(R.id.openFeedButton).setOnClickListener {
            // The URL is only trimmed, so an empty field still opens the preview with "".
            openFeed(view.findViewById<EditText>(R.id.feedUrlInput).text.toString().trim())
        }
        // Passing null starts the picker at no particular folder.
        view.findViewById<Button>(R.id.addLocalFolderButton).setOnClickListener { pickFolder.launch(null) }
        view.findViewById<Button>(R.id.searchButton).setOnClickListener {
            search(view.findViewById<EditText>(R.id.searchInput).text.toString().trim(), view.findViewById(R.id.searchResults))
        }
        return view
    }

    /** Searches fyyd (base URL: the "fyyd_base_url" setting) and the subscriptions, and lists the podcasts found; each opens its preview. */
    private fun search(term: String, results: LinearLayout) {
        // Without the stored setting the string resource is the default, which is never null, so
        // the !! holds.
        val baseUrl = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("fyyd_base_url", getString(R.string.fyyd_base_url))!!
        CombinedSearcher.of(baseUrl).search(term)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hits ->
                results.removeAllViews()
                for (hit in hits) {
                    results.addView(Button(requireContext()).apply {
                        text = hit.title
                        setOnClickListener { openFeed(hit.xmlUrl) }
                    })
                }
            }, { error -> Toast.makeText(context, error.message, Toast.LENGTH_LONG).show() })
    }

    private fun openFeed(url: String) =
        startActivity(Intent(requireContext(), OnlineFeedViewActivity::class.java).putExtra(OnlineFeedViewActivity.ARG_FEEDURL, url))

    /** Stores the folder as a podcast whose episodes are its audio files. */
    fun addLocalFolder(treeUri: Uri) {
        // The BackgroundTask instance is the Callable itself; its result must be a FeedInfo for
        // the cast in the success toast.
        Single.fromCallable(BackgroundTask(7, this, treeUri))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ Toast.makeText(context, (it as FeedInfo).title, Toast.LENGTH_SHORT).show() }, { error ->
                Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
            })
    }
}
