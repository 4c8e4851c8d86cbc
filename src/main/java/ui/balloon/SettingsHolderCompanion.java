/*
 * Creates the single SettingsHolder lazily with double-checked locking. The instance is read
 * without the lock and again inside it, so only the first caller creates it and opens the
 * preferences file.
 */
package ui.balloon;

import android.content.Context;

/** Makes the one SettingsHolder and its preferences file, under its own lock. */
public final class SettingsHolderCompanion {
    public SettingsHolder getInstance(Context context) {
        SettingsHolder holder = SettingsHolder.instance;
        if (holder == null) {
            synchronized (this) {
                holder = SettingsHolder.instance;
                if (holder == null) {
                    holder = new SettingsHolder();
                    SettingsHolder.instance = holder;
                    SettingsHolder.preferences = context.getSharedPreferences("com.skydoves.balloon", Context.MODE_PRIVATE);
                }
            }
        }
        return holder;
    }
}
