/*
 * Handles CSJ splash results for one request. On render success it reports onAdLoaded, passing the
 * slot id as the request id, and stores the ad on the loader. It then attaches a CsjSplashListener
 * for the ad's later events and puts the ad's view into the container. If there is no ad or no
 * view, onDone runs instead. Load and render failures pass the error's code and message to the
 * loader's reportFailure. Load success only logs, since the view is placed after rendering.
 */
package ads.csj;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import adevents.AdEventListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.ads.AdNetwork;

public final class CsjSplashLoadListener implements TTAdNative.CSJSplashAdListener {
    public final CsjSplashLoader ad;
    public final AdEventListener listener;
    public final String slotId;
    public final Function0<Unit> onDone;
    public final FrameLayout container;

    public CsjSplashLoadListener(
            CsjSplashLoader ad,
            AdEventListener listener,
            String slotId,
            Function0<Unit> onDone,
            FrameLayout container
    ) {
        this.ad = ad;
        this.listener = listener;
        this.slotId = slotId;
        this.onDone = onDone;
        this.container = container;
    }

    @Override
    public final void onSplashRenderSuccess(CSJSplashAd csjSplashAd) {
        Log.d("TAds", "csj splash onSplashRenderSuccess");
        final CsjSplashLoader ad = this.ad;
        String adId = ad.adId;

        AdEventListener listener = this.listener;
        String slotId = this.slotId;
        // onAdLoaded fires before the null check, so a null ad is still reported as loaded before
        // onDone runs.
        listener.onAdLoaded(AdNetwork.CSJ, adId, slotId);
        ad.splashAd = csjSplashAd;

        final Function0<Unit> onDone = this.onDone;
        if (csjSplashAd == null) {
            onDone.invoke();
        } else {
            csjSplashAd.setSplashAdListener(new CsjSplashListener(listener, ad, slotId));

            final CSJSplashAd splashAd = ad.splashAd;
            if (splashAd != null) {
                View view = splashAd.getSplashView();
                if (view != null) {
                    final ViewGroup container = this.container;
                    // Clearing first leaves the splash view as the container's only child.
                    container.removeAllViews();
                    container.addView(view);
                    // Returning skips onDone, which runs only when nothing could be shown.
                    return;
                }
            }

            onDone.invoke();
        }
    }

    @Override
    public final void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
        Log.d("TAds", "csj splash onSplashLoadSuccess");
    }

    @Override
    public final void onSplashLoadFail(final CSJAdError csjAdError) {
        // A null error gives a null code and message; the code is boxed so that null can be passed
        // on.
        Integer code = csjAdError != null ? Integer.valueOf(csjAdError.getCode()) : null;
        String msg = csjAdError != null ? csjAdError.getMsg() : null;
        Log.d("TAds", "csj splash onSplashLoadFail\uff1a" + code + " " + msg);
        this.ad.reportFailure(msg, code);
    }

    @Override
    public final void onSplashRenderFail(CSJSplashAd csjSplashAd, final CSJAdError csjAdError) {
        Integer code = csjAdError != null ? Integer.valueOf(csjAdError.getCode()) : null;
        String msg = csjAdError != null ? csjAdError.getMsg() : null;
        Log.d("TAds", "csj splash onSplashRenderFail\uff1a" + code + " " + msg);
        this.ad.reportFailure(msg, code);
    }
}
