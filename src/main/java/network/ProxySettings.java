package network;

import okhttp3.OkHttpClient;

/** The app's HTTP client settings: every client the app makes starts from newClientBuilder(). */
public final class ProxySettings {
    private static volatile OkHttpClient client;

    public static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder();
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
