/*
 * Runs playback in a started, unbound service. onCreate activates a media session and loads the
 * queue into it off the main thread. It also builds an ExoPlayer whose play-when-ready changes
 * publish the static playing LiveData and save the position whenever play stops being wanted. Each
 * onStartCommand toggles: it pauses if the player wants to play, or else fetches the head media
 * from PlaybackController on the io scheduler and plays it on the main thread. onDestroy cancels
 * pending loads, saves the position, and releases the player and session.
 */
package podcast.playback.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.lifecycle.MutableLiveData;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import io.bom.AppCallbacks;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import feedstore.FeedDatabase;

import podcast.ui.screen.playback.audio.PlaybackController;
import queue.PlayerSession;

/** Plays episodes; its media session shows the play queue to other apps. */
public class PlaybackService extends Service {
    /**
     * Set at the start of onCreate and cleared at the very end of onDestroy; volatile so other
     * threads see the current value.
     */
    public static volatile boolean isRunning;
    /** Whether the player plays (or will, once its media is ready); the mini player follows it. */
    public static final MutableLiveData<Boolean> playing = new MutableLiveData<>(false);

    public MediaSessionCompat mediaSession;
    public ExoPlayer player;
    /**
     * Always assigned in onCreate, so onDestroy disposes it with no null check.
     */
    private Disposable queueLoad;
    /**
     * Null until the first start that loads media, hence the null check in onDestroy.
     */
    private Disposable mediaLoad;
    /** The episode the player holds. */
    private PlayerSession current;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        mediaSession = new MediaSessionCompat(this, "PlaybackService");
        mediaSession.setActive(true);
        // The loaded list is cast to QueueItems and set on the session only on the main thread; a
        // failure goes to the second consumer instead.
        queueLoad = Single.create(new AppCallbacks(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> mediaSession.setQueue((List<MediaSessionCompat.QueueItem>) items), new AppCallbacks(4));
        player = new ExoPlayer.Builder(this).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                // Pausing, or any other turn to not playing, stores the position before observers
                // hear of the change. ExoPlayer calls listeners on the thread that built it, the
                // main thread here, as LiveData.setValue requires.
                if (!playWhenReady) {
                    savePosition();
                }
                playing.setValue(playWhenReady);
            }
        });
    }

    /** Each start (a tap on the mini player's play button) plays the head of the queue, or pauses it while it plays. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // getPlayWhenReady is true while buffering too, so a tap during buffering also pauses.
        // START_NOT_STICKY keeps the system from recreating the service with no pending start.
        if (player.getPlayWhenReady()) {
            player.pause();
            return START_NOT_STICKY;
        }
        // Maybe.fromCallable completes empty when getMedia returns null, so nothing plays and no
        // error is raised.
        mediaLoad = Maybe.fromCallable(() -> new PlaybackController().getMedia())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(media -> {
                    MediaItem item = MediaItem.fromUri(media.getUri());
                    // The same URI as the loaded item keeps the player's own position, so play,
                    // pause, play resumes where it paused. A new episode starts at its stored
                    // position in milliseconds: 90000 starts it at 1:30.
                    if (!item.equals(player.getCurrentMediaItem())) {
                        // The media must be a PlayerSession or this cast throws; current changes
                        // only when a new item is loaded.
                        current = (PlayerSession) media;
                        player.setMediaItem(item, media.getPosition());
                        player.prepare();
                    }
                    player.play();
                }, new AppCallbacks(4));
        return START_NOT_STICKY;
    }

    /** Stores where the current episode stopped, and its duration once the player knows it. */
    private void savePosition() {
        // Before anything has been loaded there is nothing to store.
        if (current == null) {
            return;
        }
        // Id, position and duration are read here on the player's thread, as ExoPlayer requires,
        // and only the database write moves to io. With no error consumer, a failed write goes to
        // RxJava's global error handler.
        long itemId = current.item.id;
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        Completable.fromAction(() -> FeedDatabase.get(this).savePosition(itemId, position, duration))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can start the service but not bind to it.
        return null;
    }

    @Override
    public void onDestroy() {
        // Loads are disposed first so no callback touches the player after release. savePosition
        // runs before release because it reads the player. playing is reset directly so observers
        // do not keep seeing true.
        queueLoad.dispose();
        if (mediaLoad != null) {
            mediaLoad.dispose();
        }
        savePosition();
        player.release();
        playing.setValue(false);
        mediaSession.release();
        isRunning = false;
        super.onDestroy();
    }
}
