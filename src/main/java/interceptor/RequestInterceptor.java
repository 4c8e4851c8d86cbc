package interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Names the app in the User-Agent of each request; kind 1 is the artwork client's. */
public final class RequestInterceptor implements Interceptor {
    public static final String USER_AGENT = "Podcast/1.0";

    public RequestInterceptor(int kind) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("User-Agent", USER_AGENT).build());
    }
}
