/*
 * Groups several unrelated callbacks in one class, with the type field choosing the behaviour
 * where it differs. The class acts as a proxy Authenticator that adds Basic credentials, a string
 * matcher, a Single source that builds the media-session queue, and an error consumer. Only
 * matches and accept read type, so authenticate and subscribe behave the same for every instance.
 * SafeInputStream creates type 0, which makes accept rethrow the IOException it is given.
 */
package io.bom;

import network.Credential;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.lang3.StringUtils;

import podcast.callbacks.LogUtil;
import podcast.playback.service.PlaybackService;

import queue.PlayerSession;
import queue.QueueEntry;

import predicates.StringPredicate;

import network.ProxySettings;

public final class AppCallbacks implements
        SingleOnSubscribe, IOConsumer, Consumer, StringPredicate, Authenticator {

    /**
     * Set once at construction and read on every call to matches and accept.
     */
    public final int type;

    public AppCallbacks(int type) {
        this.type = type;
    }

    @Override
    public Request authenticate(Route route, Response response) {
        // ProxySettings.credential must be non-null when a challenge arrives, because its fields
        // are read directly and its password is cast to String.
        Credential c = ProxySettings.credential;
        // Credentials are read from ProxySettings.credential on every challenge. The header is
        // added to a copy of the request that the proxy challenged.
        String authValue = Credentials.basic(c.username, (String) c.password);
        Request.Builder builder = response.request().newBuilder();
        builder.header("Proxy-Authorization", authValue);
        return builder.build();
    }

    @Override
    public boolean matches(CharSequence text, CharSequence term) {
        // Type 6 uses case-sensitive contains, and every other type ignores case. For example,
        // text "Podcast" matches term "pod" under any type except 6.
        return switch (type) {
            default -> StringUtils.containsIgnoreCase(text, term);
            case 6 -> StringUtils.contains(text, term);
        };
    }

    @Override
    public void subscribe(SingleEmitter callback) {
        boolean running = PlaybackService.isRunning;
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        // Entries with a null session are skipped, so the emitted list can be shorter than the
        // queue. Each item keeps its entry's id as its queue id.
        for (Object o : LogUtil.getQueue()) {
            QueueEntry entry = (QueueEntry) o;
            PlayerSession session = entry.session;
            if (session != null) {
                MediaDescriptionCompat description = session.getMetadata().getDescription();
                items.add(new MediaSessionCompat.QueueItem(description, entry.id));
            }
        }
        // Emits the list even when it is empty, so subscribers always get a success.
        callback.onSuccess(items);
    }

    @Override
    public void accept(Object obj) {
        // Types 3 and 5 and any unlisted type log at error level under a fragment tag, 4 logs at
        // debug level, 2 prints to standard error, and 0 rethrows. obj must be a Throwable in
        // every branch, and an IOException for type 0.
        switch (type) {
            default -> Log.e("NavDrawerFragment", Log.getStackTraceString((Throwable) obj));
            case 3 -> Log.e("ChaptersFragment", Log.getStackTraceString((Throwable) obj));
            case 4 -> Log.d("PlaybackServiceTaskMgr", "Error loading chapters: " + Log.getStackTraceString((Throwable) obj));
            case 5 -> Log.e("DownloadLogFragment", Log.getStackTraceString((Throwable) obj));
            // rethrow throws before it returns, so the outer throw is never reached. The
            // IOException leaves accept unchecked and escapes from the stream methods that call
            // handleIOException.
            case 0 -> throw rethrow((IOException) obj);
            case 2 -> ((Throwable) obj).printStackTrace();
        }
    }

    /** Throws the given checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception is thrown unchanged while
        // Java treats the method as throwing an unchecked one.
        throw (T) thrown;
    }
}
