package podcast

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import settings.DataStorePreferenceStorage

class PodcastApp : Application() {
    val preferenceStorage by lazy {
        DataStorePreferenceStorage(PreferenceDataStoreFactory.create { preferencesDataStoreFile("settings") })
    }
}
