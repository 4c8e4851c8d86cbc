package feed;

import java.util.ArrayList;
import java.util.List;

import queue.QueueEntry;

/** A podcast: where its feed is, what it says about itself and its episodes. */
public class FeedInfo {
    public long id;
    public final String downloadUrl;
    public String lastModified;
    public String title;
    public String link;
    public String description;
    public String imageUrl;
    /** The local path of the downloaded feed file. */
    public String fileUrl;
    public List<QueueEntry> items = new ArrayList<>();
    public List<String> tags = new ArrayList<>();
    public SortOrder sortOrder;

    public FeedInfo(String downloadUrl, String lastModified) {
        this.downloadUrl = downloadUrl;
        this.lastModified = lastModified;
    }

    public FeedInfo(String downloadUrl, String lastModified, String title) {
        this(downloadUrl, lastModified);
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isLocalFeed() {
        return downloadUrl.startsWith("podcast_local:");
    }
}
