package share;

import android.graphics.drawable.BitmapDrawable;

import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.datasource.BackgroundTask;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import sharedata.ShareContent;

/** The picture the user shares: the covers of the top podcasts. */
public final class ShareScreen {
    public final AppCompatActivity activity;
    public final ArrayList<BitmapDrawable> coverDrawables = new ArrayList<>();

    public ShareScreen(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Loads the covers off the main thread; onLoaded runs on it once coverDrawables is filled. */
    public Disposable loadCovers(ShareContent content, Consumer<Object> onLoaded) {
        Callable<Object> task = new BackgroundTask(5, this, content);
        return Single.fromCallable(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onLoaded, error -> Log.e("FinalShareScreen", Log.getStackTraceString(error)));
    }
}
