package handler;

import java.util.LinkedHashMap;
import java.util.Map;

import feed.FeedInfo;

/** What a FeedHandler has read so far. */
public final class HandlerState {
    public final FeedInfo feed;
    /** Other versions of the feed that it names: URL to title. */
    public final Map<String, String> alternateUrls = new LinkedHashMap<>();
    /** Where the feed says it has moved to, if it does. */
    public String redirectUrl;

    public HandlerState(FeedInfo feed) {
        this.feed = feed;
    }
}
