package downloader;

import downloads.DownloadRequest;

/** How a download ended; the file is at the request's destination when it succeeded. */
public final class DownloadResult {
    public final DownloadRequest request;
    public final boolean successful;
    public final String reason;

    public DownloadResult(DownloadRequest request, boolean successful, String reason) {
        this.request = request;
        this.successful = successful;
        this.reason = reason;
    }
}
