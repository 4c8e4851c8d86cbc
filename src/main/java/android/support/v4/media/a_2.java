package android.support.v4.media;

import android.util.Log;

/** Log helper shared by the ad listeners. */
public final class a_2 {
    private a_2() {
    }

    /** Logs message + value under tag. */
    public static void B(String message, String value, String tag) {
        Log.d(tag, message + value);
    }
}
