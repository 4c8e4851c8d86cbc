package subscriptions;

import feed.FeedInfo;

/** A subscribed feed on the home screen. */
public final class SubscriptionEntry {
    public final FeedInfo feed;

    public SubscriptionEntry(FeedInfo feed) {
        this.feed = feed;
    }
}
