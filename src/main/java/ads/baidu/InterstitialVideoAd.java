/*
 * Loads a Baidu full-screen video for the interstitial slot. load rejects a missing id at once
 * through onFail. Otherwise it saves the request id, tracker and fail callback, resets reported,
 * and starts loading with a listener that is given this object. handleLoadFailure then reports
 * through those saved fields.
 */
package ads.baidu;

import adevents.AdEventListener;

import android.app.Activity;
import android.util.Log;

import app.ads.AdNetwork;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

import d2.InterstitialAdLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The Baidu interstitial served as a full-screen video; a failure is reported once per load. */
public final class InterstitialVideoAd implements InterstitialAdLoader {
    public final String adId;
    public FullScreenVideoAd videoAd;
    public AdEventListener callback;
    public String requestId;
    public Function0<Unit> failCallback;
    public boolean reported;

    public InterstitialVideoAd(String adId) {
        this.adId = adId;
    }

    @Override
    public void load(Activity activity, String requestId, AdEventListener tracker, Function0<Unit> onFail) {
        // An empty id fails without any tracker event and leaves the earlier fields as they were.
        if (adId == null || adId.length() == 0) {
            Log.d("TAds", "baidu interstitial video not adId");
            onFail.invoke();
            return;
        }
        this.requestId = requestId;
        this.callback = tracker;
        this.failCallback = onFail;
        // Reset on each load, so every new load can report one failure of its own.
        this.reported = false;
        videoAd = new FullScreenVideoAd(activity, adId, new BaiduInterstitialVideoListener(tracker, this, requestId));
        videoAd.load();
    }

    /**
     * Only the first call per load acts. It sends onAdFail to the tracker when one is set, then
     * runs the fail callback and drops the video.
     */
    public void handleLoadFailure(String message, int code) {
        if (!reported) {
            reported = true;
            if (callback != null) {
                callback.onAdFail(AdNetwork.BAIDU, adId, requestId, code, message);
            }
            failCallback.invoke();
            videoAd = null;
        }
    }
}
