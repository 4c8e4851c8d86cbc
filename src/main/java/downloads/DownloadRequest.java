package downloads;

/** A file to download: from source to the local destination path. */
public final class DownloadRequest {
    public final String source;
    public final String destination;

    public DownloadRequest(String source, String destination) {
        this.source = source;
        this.destination = destination;
    }
}
