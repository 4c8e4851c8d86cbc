/*
 * Static state for SettingsHolder: a companion lock, a volatile instance and shared preferences.
 */
package ui.balloon;

import android.content.SharedPreferences;

public final class SettingsHolder {
    public static final SettingsHolderCompanion LOCK = new SettingsHolderCompanion();
    public static volatile SettingsHolder instance;
    public static SharedPreferences preferences;
}
