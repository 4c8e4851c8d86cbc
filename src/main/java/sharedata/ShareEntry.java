package sharedata;

import feed.FeedInfo;

/** One podcast on the share screen. */
public final class ShareEntry {
    public final FeedInfo item;

    public ShareEntry(FeedInfo item) {
        this.item = item;
    }
}
