package feedstore;

import android.content.Context;

import feed.FeedInfo;

/** Writes feeds to the app's store. */
public final class FeedWriter {
    private FeedWriter() {
    }

    /**
     * Stores a new feed, or the newer state of one with the same download URL, and returns the
     * stored feed with its id; the flag is not used here.
     */
    public static FeedInfo updateFeed(Context context, FeedInfo feed, boolean flag) {
        return FeedDatabase.get(context).saveFeed(feed);
    }
}
