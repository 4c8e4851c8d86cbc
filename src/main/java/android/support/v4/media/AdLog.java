package android.support.v4.media;

import android.util.Log;

/** Log helper shared by the ad listeners. */
public final class AdLog {
    private AdLog() {
    }

    /** Logs message + value under tag. */
    public static void log(String message, String value, String tag) {
        Log.d(tag, message + value);
    }
}
