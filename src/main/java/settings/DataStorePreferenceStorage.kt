package settings

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit

/** Preferences kept in a DataStore file; [FLAG] records that the app has been started before. */
class DataStorePreferenceStorage(val dataStore: DataStore<Preferences>) : PreferenceStorage {
    suspend fun setFlag(flag: Boolean) {
        dataStore.edit { it[FLAG] = flag }
    }

    companion object {
        val FLAG = booleanPreferencesKey("launched")
    }
}
