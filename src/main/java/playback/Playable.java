package playback;

/** A media file that can be played. */
public interface Playable {
    /** A content URI, an HTTP URL or the local file's URL. */
    String getUri();

    boolean isLocalFile();

    /** The local file's path. */
    String getPath();
}
