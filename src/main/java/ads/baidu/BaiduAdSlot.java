/*
 * Loads a Baidu splash or express interstitial ad for one ad id, and both paths share one guard
 * and one failure path. Each load method first calls start. A missing or empty id is rejected
 * there through the caller's fail callback; otherwise start records the request id, tracker and
 * fail callback and clears reported. The SDK ad object is then given a listener holding this slot,
 * and handleLoadFailure reports through the saved fields.
 */
package ads.baidu;

import adevents.AdEventListener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import app.ads.AdNetwork;
import app.support.MultiTypeHandler;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.SplashAd;

import d2.InterstitialAdLoader;
import d2.SplashAdLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One Baidu slot: mode 1 loads a splash ad (ad is a SplashAd), mode 0 an express interstitial (ad
 * is an ExpressInterstitialAd). A failure is reported once per load.
 */
public final class BaiduAdSlot implements SplashAdLoader, InterstitialAdLoader {
    /**
     * Declared as Object but set only from the String constructor argument, and cast back to
     * String wherever it is read.
     */
    public final Object adId;
    public final int mode;
    /**
     * Holds the SDK object created by the latest load; it is cleared after a reported failure.
     */
    public Object ad;
    public String requestId;
    public AdEventListener tracker;
    public Function0<Unit> failCallback;
    /**
     * Blocks a second failure report for the same load; start resets it.
     */
    public boolean reported;

    public BaiduAdSlot(String adId, int mode) {
        this.adId = adId;
        this.mode = mode;
    }

    /**
     * Returns true only when the load may go on. On a null or empty id the fail callback runs at
     * once, no tracker event is sent, and the fields keep their earlier values.
     */
    private boolean start(String requestId, AdEventListener tracker, Function0<Unit> failCallback) {
        String id = (String) adId;
        if (id == null || id.length() == 0) {
            Log.d("TAds", "baidu not adId");
            failCallback.invoke();
            return false;
        }
        this.requestId = requestId;
        this.tracker = tracker;
        this.failCallback = failCallback;
        this.reported = false;
        return true;
    }

    @Override
    public void loadAd(Context context, FrameLayout container, String requestId, AdEventListener tracker, Function0<Unit> onFail) {
        if (start(requestId, tracker, onFail)) {
            // The splash listener also receives the container the ad is shown in.
            SplashAd splashAd = new SplashAd(context, (String) adId, new BaiduSplashListener(this, container, tracker, requestId));
            ad = splashAd;
            splashAd.load();
        }
    }

    @Override
    public void load(Activity activity, String requestId, AdEventListener tracker, Function0<Unit> onFail) {
        if (start(requestId, tracker, onFail)) {
            ExpressInterstitialAd interstitialAd = new ExpressInterstitialAd(activity, (String) adId);
            ad = interstitialAd;
            interstitialAd.setLoadListener(new MultiTypeHandler(this, tracker, requestId, 2));
            interstitialAd.load();
        }
    }

    /**
     * Only the first call after a start acts. It sends onAdFail to the tracker when one is set,
     * then runs the fail callback, then drops the ad. Callers pass the message before the code,
     * the reverse of onAdFail's order.
     */
    public void handleLoadFailure(String message, int code) {
        if (!reported) {
            reported = true;
            if (tracker != null) {
                tracker.onAdFail(AdNetwork.BAIDU, (String) adId, requestId, code, message);
            }
            failCallback.invoke();
            ad = null;
        }
    }
}
