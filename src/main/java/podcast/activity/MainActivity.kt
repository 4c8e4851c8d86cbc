package podcast.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.lvxingetch.podcast.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import podcast.PodcastApp
import preferences.PreferenceUpdater

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // records that the app has been started
        lifecycleScope.launch { PreferenceUpdater((application as PodcastApp).preferenceStorage, Dispatchers.IO, 0)(true) }
    }
}
