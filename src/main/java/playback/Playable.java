package playback;

/** A media file that can be played. */
public interface Playable {
    /** A content URI, an HTTP URL or the local file's URL. */
    String getUri();

    boolean isLocalFile();

    /** The local file's path. */
    String getPath();

    String getEpisodeTitle();

    String getFeedTitle();

    /** Milliseconds played. */
    int getPosition();

    /** Milliseconds in all. */
    int getDuration();

    /** The picture of the episode: the one embedded in its file. */
    String getImageLocation();

    /** The podcast's cover, if it has one. */
    String getFeedImageLocation();
}
