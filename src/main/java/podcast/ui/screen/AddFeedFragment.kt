package podcast.ui.screen

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.datasource.c
import com.lvxingetch.podcast.R
import feed.FeedInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import podcast.ui.screen.onlinefeedview.OnlineFeedViewActivity

/** Adds a podcast: by its feed URL, or a local folder of audio files. */
class AddFeedFragment : FeatureMenuFragment(8, R.string.add_podcast_label) {
    private val pickFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null) addLocalFolder(uri)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.addfeed, container, false)
        view.findViewById<Button>(R.id.openFeedButton).setOnClickListener {
            val url = view.findViewById<EditText>(R.id.feedUrlInput).text.toString().trim()
            startActivity(Intent(requireContext(), OnlineFeedViewActivity::class.java).putExtra(OnlineFeedViewActivity.ARG_FEEDURL, url))
        }
        view.findViewById<Button>(R.id.addLocalFolderButton).setOnClickListener { pickFolder.launch(null) }
        return view
    }

    /** Stores the folder as a podcast whose episodes are its audio files. */
    fun addLocalFolder(treeUri: Uri) {
        Single.fromCallable(c(7, this, treeUri))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ Toast.makeText(context, (it as FeedInfo).title, Toast.LENGTH_SHORT).show() }, { error ->
                Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
            })
    }
}
