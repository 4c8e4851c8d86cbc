package queue;

import feed.FeedInfo;

/** An episode of a feed; session is its media file, if it has one. */
public class QueueEntry {
    public long id;
    public FeedInfo feed;
    public String title;
    public String guid;
    public String link;
    public String description;
    public long pubDate;
    public PlayerSession session;
}
