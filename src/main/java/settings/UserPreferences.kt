/*
 * Holds the app's default SharedPreferences; prefs stays null until init has been called with a
 * context.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager

/** The user's settings. */
object UserPreferences {
    @JvmField
    var prefs: SharedPreferences? = null

    fun init(context: Context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
    }
}
