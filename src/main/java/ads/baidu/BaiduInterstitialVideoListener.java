/*
 * Relays the full screen video callbacks of one InterstitialVideoAd to an AdEventListener, tagging
 * each event with the BAIDU network, the ad's adId and the placement given at construction. The
 * video is shown as soon as it loads, and impressions also report its eCPM level. Load errors and
 * video download failures go to the ad's handleLoadFailure. Closing clears the ad's videoAd and
 * callback fields. Skip, download success and play completion are only logged.
 */
package ads.baidu;

import adevents.AdEventListener;

import android.util.Log;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;

import app.ads.AdNetwork;

import java.util.UUID;

public final class BaiduInterstitialVideoListener implements FullScreenVideoAd.FullScreenVideoAdListener {
    public final AdEventListener listener;
    public final InterstitialVideoAd ad;
    public final String placement;

    public BaiduInterstitialVideoListener(AdEventListener adEventListener, InterstitialVideoAd interstitialVideoAd, String placement) {
        this.listener = adEventListener;
        this.ad = interstitialVideoAd;
        this.placement = placement;
    }

    public final void onAdClick() {
        Log.d("TAds", "baidu interstitial video onAdClick");
        this.listener.onAdClick(AdNetwork.BAIDU, this.ad.adId, this.placement);
    }

    public final void onAdClose(float playedRatio) {
        Log.d("TAds", "baidu interstitial video onAdClose");
        this.listener.onAdClose(AdNetwork.BAIDU, this.ad.adId, this.placement);
        InterstitialVideoAd interstitialVideoAd = this.ad;
        // After close the references are dropped, so later load or show callbacks skip showing and
        // the eCPM lookup.
        interstitialVideoAd.videoAd = null;
        interstitialVideoAd.callback = null;
    }

    public final void onAdFailed(String error) {
        android.support.v4.media.AdLog.log("baidu interstitial video onAdFailed:", error, "TAds");
        this.ad.handleLoadFailure(error, 0);
    }

    public final void onAdLoaded() {
        Log.d("TAds", "baidu interstitial video onAdLoaded");
        InterstitialVideoAd interstitialVideoAd = this.ad;
        FullScreenVideoAd fullScreenVideoAd = interstitialVideoAd.videoAd;
        // videoAd can already be null here, for example after a close; then only the loaded event
        // is reported.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.show();
        }
        this.listener.onAdLoaded(AdNetwork.BAIDU, interstitialVideoAd.adId, this.placement);
    }

    public final void onAdShow() {
        Log.d("TAds", "baidu interstitial video onAdShow");
        this.listener.onAdShow(AdNetwork.BAIDU, this.ad.adId, this.placement);
        InterstitialVideoAd interstitialVideoAd = this.ad;
        FullScreenVideoAd fullScreenVideoAd = interstitialVideoAd.videoAd;
        if (fullScreenVideoAd != null) {
            String eCPMLevel = fullScreenVideoAd.getECPMLevel();
            if (eCPMLevel != null) {
                // Each eCPM report gets a fresh random UUID as its id; nothing is reported when
                // the SDK returns no level.
                this.listener.onAdEcpm(AdNetwork.BAIDU, interstitialVideoAd.adId, this.placement, eCPMLevel, UUID.randomUUID().toString());
            }
        }
    }

    public final void onAdSkip(float playedRatio) {
        Log.d("TAds", "baidu interstitial video onAdSkip");
    }

    public final void onVideoDownloadFailed() {
        Log.d("TAds", "baidu interstitial video onVideoDownloadFailed");
        // A failed video download is handled like a load failure, with a fixed message and code 0.
        this.ad.handleLoadFailure("onVideoDownloadFailed", 0);
    }

    public final void onVideoDownloadSuccess() {
        Log.d("TAds", "baidu interstitial video onVideoDownloadSuccess");
    }

    public final void playCompletion() {
        Log.d("TAds", "baidu interstitial video playCompletion");
    }
}
