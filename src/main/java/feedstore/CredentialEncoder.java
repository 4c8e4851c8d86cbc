package feedstore;

import android.content.Context;

import feed.FeedInfo;

/** Writes feeds to the app's store. */
public final class CredentialEncoder {
    private CredentialEncoder() {
    }

    /**
     * Stores a new feed, or the newer state of one with the same download URL, and returns the
     * stored feed with its id; showAsSubscribed marks a preview that the user has not subscribed to.
     */
    public static FeedInfo updateFeed(Context context, FeedInfo feed, boolean showAsSubscribed) {
        return FeedDatabase.get(context).saveFeed(feed);
    }
}
