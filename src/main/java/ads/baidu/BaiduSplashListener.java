/*
 * Bridges Baidu splash callbacks for one BaiduAdSlot to an AdEventListener, tagging each event
 * with the BAIDU network, the slot's adId and the placement. The SplashAd kept in the slot's ad
 * field is shown in the given FrameLayout once it loads. It reports its eCPM level on exposure,
 * and it is destroyed and cleared on dismissal. Cache and load failures go to the slot's
 * handleLoadFailure. Presentation, skip, landing page close and cache success are only logged.
 */
package ads.baidu;

import adevents.AdEventListener;

import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;

import app.ads.AdNetwork;

import java.util.UUID;

public final class BaiduSplashListener implements SplashInteractionListener {
    public final BaiduAdSlot slot;
    public final FrameLayout container;
    public final AdEventListener listener;
    public final String placement;

    public BaiduSplashListener(BaiduAdSlot adSlot, FrameLayout frameLayout, AdEventListener adEventListener, String placement) {
        this.slot = adSlot;
        this.container = frameLayout;
        this.listener = adEventListener;
        this.placement = placement;
    }

    public final void onADLoaded() {
        Log.d("TAds", "baidu splash onADLoaded");
        BaiduAdSlot adSlot = this.slot;
        // The slot's ad field is cast, so it must hold a SplashAd or null while this listener is
        // attached.
        SplashAd splashAd = (SplashAd) adSlot.ad;
        if (splashAd != null) {
            splashAd.show(this.container);
        }
        this.listener.onAdLoaded(AdNetwork.BAIDU, (String) adSlot.adId, this.placement);
    }

    public final void onAdCacheFailed() {
        Log.d("TAds", "baidu splash onAdCacheFailed");
        // A cache failure is handled like a load failure, with a fixed message and code 0.
        this.slot.handleLoadFailure("onAdCacheFailed", 0);
    }

    public final void onAdCacheSuccess() {
        Log.d("TAds", "baidu splash onAdCacheSuccess");
    }

    public final void onAdClick() {
        Log.d("TAds", "baidu splash onAdClick");
        BaiduAdSlot adSlot = this.slot;
        this.listener.onAdClick(AdNetwork.BAIDU, (String) adSlot.adId, this.placement);
    }

    public final void onAdDismissed() {
        Log.d("TAds", "baidu splash onAdDismissed");
        BaiduAdSlot adSlot = this.slot;
        this.listener.onAdClose(AdNetwork.BAIDU, (String) adSlot.adId, this.placement);
        SplashAd splashAd = (SplashAd) adSlot.ad;
        if (splashAd != null) {
            // Destroy releases the SDK object; clearing the field afterwards makes later callbacks
            // skip showing and the eCPM lookup.
            splashAd.destroy();
        }
        adSlot.ad = null;
    }

    public final void onAdExposed() {
        Log.d("TAds", "baidu splash onAdExposed");
        BaiduAdSlot adSlot = this.slot;
        this.listener.onAdShow(AdNetwork.BAIDU, (String) adSlot.adId, this.placement);
        BaiduAdSlot currentSlot = this.slot;
        SplashAd splashAd = (SplashAd) currentSlot.ad;
        if (splashAd != null) {
            String eCPMLevel = splashAd.getECPMLevel();
            if (eCPMLevel != null) {
                // Each eCPM report gets a fresh random UUID; nothing is reported when the SDK
                // returns no level.
                this.listener.onAdEcpm(AdNetwork.BAIDU, (String) currentSlot.adId, this.placement, eCPMLevel, UUID.randomUUID().toString());
            }
        }
    }

    public final void onAdFailed(String error) {
        android.support.v4.media.AdLog.log("baidu splash onAdFailed reason: ", error, "TAds");
        this.slot.handleLoadFailure(error, 0);
    }

    public final void onAdPresent() {
        Log.d("TAds", "baidu splash onAdPresent");
    }

    public final void onAdSkip() {
        Log.d("TAds", "baidu splash onAdSkip");
    }

    public final void onLpClosed() {
        Log.d("TAds", "baidu splash onLpClosed");
    }
}
