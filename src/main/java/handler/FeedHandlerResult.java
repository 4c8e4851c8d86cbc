package handler;

import java.util.Map;

import feed.FeedInfo;

/** A parsed feed with the alternate feeds and the redirect it names. */
public final class FeedHandlerResult {
    public final FeedInfo feed;
    public final Map<String, String> alternateUrls;
    public final String redirectUrl;

    public FeedHandlerResult(FeedInfo feed, Map<String, String> alternateUrls, String redirectUrl) {
        this.feed = feed;
        this.alternateUrls = alternateUrls;
        this.redirectUrl = redirectUrl;
    }
}
