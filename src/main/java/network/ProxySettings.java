package network;

import io.bom.AppCallbacks;

import java.net.Proxy;

import okhttp3.OkHttpClient;

/**
 * The app's HTTP client settings: every client the app makes starts from newClientBuilder(), which
 * goes through proxy, if one is set, and answers its authentication challenge with credential.
 */
public final class ProxySettings {
    public static volatile Proxy proxy;
    public static volatile Credential credential;
    private static volatile OkHttpClient client;

    /** Sets the proxy (null: none) and its credential (null: none) for the clients made from now on. */
    public static synchronized void set(Proxy newProxy, Credential newCredential) {
        proxy = newProxy;
        credential = newCredential;
        client = null;
    }

    public static OkHttpClient.Builder newClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (proxy != null) {
            builder.proxy(proxy);
            if (credential != null) {
                builder.proxyAuthenticator(new AppCallbacks(1));
            }
        }
        return builder;
    }

    /** The shared client, built once. */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (ProxySettings.class) {
                if (client == null) {
                    client = newClientBuilder().build();
                }
            }
        }
        return client;
    }
}
