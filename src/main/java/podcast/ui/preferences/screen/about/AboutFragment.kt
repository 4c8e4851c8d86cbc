package podcast.ui.preferences.screen.about

import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat
import about.AboutClickListener
import com.lvxingetch.podcast.R

/** About the app: the user agreement, the privacy policy, the filing site and the contact address. */
class AboutFragment : PreferenceFragmentCompat() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.about_prefs, rootKey)
        listOf("agreement", "privacy", "filing", "contact").forEachIndexed { type, key ->
            findPreference<androidx.preference.Preference>(key)!!.onPreferenceClickListener = AboutClickListener(this, type)
        }
    }
}
