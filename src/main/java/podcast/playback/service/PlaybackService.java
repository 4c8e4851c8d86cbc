package podcast.playback.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;

import io.bom.AppCallbacks;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/** Plays episodes; its media session shows the play queue to other apps. */
public class PlaybackService extends Service {
    public static volatile boolean isRunning;

    public MediaSessionCompat mediaSession;
    private Disposable queueLoad;

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
        mediaSession = new MediaSessionCompat(this, "PlaybackService");
        mediaSession.setActive(true);
        queueLoad = Single.create(new AppCallbacks(1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> mediaSession.setQueue((List<MediaSessionCompat.QueueItem>) items), new AppCallbacks(4));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        queueLoad.dispose();
        mediaSession.release();
        isRunning = false;
        super.onDestroy();
    }
}
