/*
 * Fetches request.source with a blocking call on the shared proxy client and streams the body to
 * request.destination. Every outcome becomes a DownloadResult that call both stores in result and
 * returns: success, an HTTP error, an I/O error, or a URL that OkHttp rejects with
 * IllegalArgumentException.
 */
package downloader;

import java.io.File;
import java.io.IOException;

import downloads.DownloadRequest;
import network.ProxySettings;
import okhttp3.Request;
import okhttp3.Response;
import org.apache.commons.io.FileUtils;

/** Downloads a request's source into its destination with the app's HTTP client; result says how it went. */
public final class Downloader {
    public final DownloadRequest request;
    public DownloadResult result;

    public Downloader(DownloadRequest request) {
        this.request = request;
    }

    public DownloadResult call() {
        Request httpRequest = new Request.Builder().url(request.source).build();
        try (Response response = ProxySettings.getClient().newCall(httpRequest).execute()) {
            // A non-2xx status fails with a reason such as "HTTP 404", and nothing is written.
            if (!response.isSuccessful() || response.body() == null) {
                result = new DownloadResult(request, false, "HTTP " + response.code());
            } else {
                FileUtils.copyInputStreamToFile(response.body().byteStream(), new File(request.destination));
                result = new DownloadResult(request, true, null);
            }
        } catch (IOException | IllegalArgumentException e) {
            result = new DownloadResult(request, false, e.toString());
        }
        return result;
    }
}
