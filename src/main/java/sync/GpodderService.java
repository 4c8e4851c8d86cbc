/*
 * Talks to a gpodder.net-style server as one user. The constructor splits the base URL into
 * scheme, host and port and builds an OkHttp client whose cookie jar keeps every cookie the server
 * sets. ensureLoggedIn posts the Basic credentials once through execute, and later requests sent
 * through execute carry the session cookies held in that list. execute turns a 401, any other
 * unsuccessful code, or an I/O failure into GpodderException.
 */
package sync;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import network.ProxySettings;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A gpodder.net account on a server (scheme, host, port: -1 for the default): login and requests with its session. */
public final class GpodderService {
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public final String scheme;
    public final String host;
    public final int port;
    public final String username;
    private final String password;
    private final List<Cookie> cookies = new ArrayList<>();
    private final OkHttpClient client;
    private boolean loggedIn;

    public GpodderService(String baseUrl, String username, String password) {
        HttpUrl url = HttpUrl.get(baseUrl);
        this.scheme = url.scheme();
        this.host = url.host();
        // Storing -1 for the scheme's default port, e.g. 443 for https, keeps the port out of the
        // URI built in ensureLoggedIn.
        this.port = url.port() == HttpUrl.defaultPort(url.scheme()) ? -1 : url.port();
        this.username = username;
        this.password = password;
        this.client = ProxySettings.newClientBuilder().cookieJar(new CookieJar() {
            @Override
            public void saveFromResponse(HttpUrl httpUrl, List<Cookie> list) {
                // Cookies go into one list whatever the URL, and loadForRequest returns that whole
                // list for every request.
                cookies.addAll(list);
            }

            @Override
            public List<Cookie> loadForRequest(HttpUrl httpUrl) {
                return cookies;
            }
        }).build();
    }

    /** Logs in once, with the password; later requests use the session it gives. */
    public void ensureLoggedIn() throws GpodderException {
        if (loggedIn) {
            return;
        }
        try {
            String path = "/api/2/auth/" + username + "/login.json";
            Request.Builder builder = new Request.Builder()
                    .url(new URI(scheme, null, host, port, path, null, null).toURL())
                    .header("Authorization", Credentials.basic(username, password))
                    .post(RequestBody.create(new byte[0], null));
            execute(builder);
            // Set only after execute returns normally, so a failed login is tried again on the
            // next call.
            loggedIn = true;
        } catch (URISyntaxException | IOException e) {
            throw new GpodderException(e);
        }
    }

    /** Runs the request and returns the body of its answer; an answer that is not a success fails. */
    public String execute(Request.Builder builder) throws GpodderException {
        try (Response response = client.newCall(builder.build()).execute()) {
            // 401 is checked before isSuccessful so that bad credentials get their own message.
            if (response.code() == 401) {
                throw new GpodderException("Wrong username or password");
            }
            if (!response.isSuccessful()) {
                throw new GpodderException("gpodder.net answered " + response.code());
            }
            return response.body().string();
        } catch (IOException e) {
            throw new GpodderException(e);
        }
    }
}
