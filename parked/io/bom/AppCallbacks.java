package io.bom;

import network.Credential;

import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;

import http.Authenticator;
import http.Chain;
import http.HttpRequest;
import http.Request;
import http.RequestBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import credentials.CredentialEncoder;

import reactive.Consumer2;

import podcast.callbacks.LogUtil;
import podcast.playback.service.PlaybackService;

import functions.ChapterLoader;

import iofunctions.QueueProvider;

import queue.PlayerSession;
import queue.QueueEntry;

import text.StringUtils;

import predicates.StringPredicate;

import proxy.ProxySettings;

import bridges.ResultEmitter;

/**
 * One class serves several callback interfaces. type picks the behavior wherever a method
 * branches.
 */
public final class AppCallbacks implements
        QueueProvider, Consumer2, ChapterLoader, StringPredicate, Authenticator {

    public final int type;

    public AppCallbacks(int type) {
        this.type = type;
    }

    @Override
    public HttpRequest authenticate(Request request, Chain chain) {
        Credential c = ProxySettings.credential;
        // Credentials are read from ProxySettings.credential on every challenge. The header is
        // added to a copy of chain.request, not to the request parameter.
        String authValue = CredentialEncoder.encode(c.username, (String) c.password);
        RequestBuilder builder = chain.request.newBuilder();
        builder.header("Proxy-Authorization", authValue);
        return builder.build();
    }

    @Override
    public boolean matches(CharSequence charSequence, CharSequence charSequence1) {
        // Type 6 matches case-sensitively, and every other type ignores case.
        return switch (type) {
            default -> StringUtils.containsIgnoreCase(charSequence, charSequence1);
            case 6 -> StringUtils.contains(charSequence, charSequence1);
        };
    }

    @Override
    public void emit(ResultEmitter callback) {
        boolean running = PlaybackService.isRunning;
        List<MediaSessionCompat.QueueItem> items = new ArrayList<>();
        for (Object o : LogUtil.getQueue()) {
            QueueEntry entry = (QueueEntry) o;
            PlayerSession session = entry.session;
            // Queue entries without a session are left out of the result.
            if (session != null) {
                MediaDescriptionCompat description = session.getMetadata().getDescription();
                // Each queue item keeps the entry's id as its queue id.
                items.add(new MediaSessionCompat.QueueItem(description, entry.id));
            }
        }
        callback.onSuccess(items);
    }

    @Override
    public void accept(Object obj) {
        switch (type) {
            default -> Log.e("NavDrawerFragment", Log.getStackTraceString((Throwable) obj));
            case 3 -> Log.e("ChaptersFragment", Log.getStackTraceString((Throwable) obj));
            // Type 4 logs at debug level. The other log branches log at error level.
            case 4 -> Log.d("PlaybackServiceTaskMgr", "Error loading chapters: " + Log.getStackTraceString((Throwable) obj));
            case 5 -> Log.e("DownloadLogFragment", Log.getStackTraceString((Throwable) obj));
            // Type 0 rethrows the IOException unchecked. SafeInputStream uses type 0, so its I/O
            // errors reach the caller.
            case 0 -> throw rethrow((IOException) obj);
            case 2 -> ((Throwable) obj).printStackTrace();
        }
    }

    /** Throws the given checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
