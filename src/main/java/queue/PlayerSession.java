/*
 * Wraps one episode's media file for the player and media session, answering each accessor from
 * the wrapped QueueEntry or from its own fields. Once localPath is set, isLocalFile, getUri and
 * getImageLocation all switch from downloadUrl to that path together. Callers update position and
 * duration directly, and getMetadata packs the entry's id, title, URI and feed title into session
 * metadata.
 */
package queue;

import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;

import playback.Playable;

/** The media file of an episode, as the player and the media session see it. */
public class PlayerSession implements Playable {
    /**
     * Must not be null, because getEpisodeTitle and getMetadata read it without a check; only its
     * feed may be null.
     */
    public final QueueEntry item;
    /** Where the file is served: an HTTP URL, or a content URI for a local folder. */
    public final String downloadUrl;
    public final String mimeType;
    /** The downloaded file, if any. */
    public String localPath;
    public int position;
    public int duration;

    public PlayerSession(QueueEntry item, String downloadUrl, String mimeType) {
        this.item = item;
        this.downloadUrl = downloadUrl;
        this.mimeType = mimeType;
    }

    @Override
    public String getUri() {
        return isLocalFile() ? Uri.fromFile(new java.io.File(localPath)).toString() : downloadUrl;
    }

    @Override
    public boolean isLocalFile() {
        return localPath != null;
    }

    @Override
    public String getPath() {
        return localPath;
    }

    @Override
    public String getEpisodeTitle() {
        return item.title;
    }

    @Override
    public String getFeedTitle() {
        return item.feed == null ? null : item.feed.getTitle();
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public String getImageLocation() {
        return "metadata-retriever:" + (isLocalFile() ? localPath : downloadUrl);
    }

    @Override
    public String getFeedImageLocation() {
        return item.feed == null ? null : item.feed.imageUrl;
    }

    public MediaMetadataCompat getMetadata() {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, String.valueOf(item.id))
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, item.title)
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, getUri());
        // The album key is set only when the entry has a feed, so a feedless entry's metadata
        // carries no album.
        if (item.feed != null) {
            builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, item.feed.getTitle());
        }
        return builder.build();
    }
}
