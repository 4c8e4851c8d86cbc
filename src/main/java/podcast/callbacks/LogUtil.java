/*
 * Static pass-throughs: two reads go to the FeedDatabase.get() instance, and two debug-level log
 * calls, the first under the fixed tag "Podcast".
 */
package podcast.callbacks;

import android.util.Log;

import java.util.List;

import feed.FeedInfo;
import feedstore.FeedDatabase;
import queue.QueueEntry;

/** Reads of the app's store, and the app's log. */
public final class LogUtil {
    /**
     * Private, so only the static methods are used.
     */
    private LogUtil() {
    }

    public static List<FeedInfo> loadFeeds() {
        return FeedDatabase.get().loadFeeds();
    }

    public static List<QueueEntry> getQueue() {
        return FeedDatabase.get().getQueue();
    }

    public static void log(String message) {
        Log.d("Podcast", message);
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, message);
    }
}
