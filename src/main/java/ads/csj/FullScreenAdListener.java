/*
 * Forwards interaction events of one full-screen video ad to an AdEventListener, tagging each with
 * the CSJ network, the owning InterstitialAd's codeId and the slotId. On show it also reports eCPM
 * and request id when the mediation manager offers show data. On close it clears the owner's
 * videoAd reference after notifying the listener. Skip and completion events are ignored.
 */
package ads.csj;

import adevents.AdEventListener;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

import app.ads.AdNetwork;

public final class FullScreenAdListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final AdEventListener listener;
    public final String slotId;
    public final InterstitialAd ad;

    public FullScreenAdListener(AdEventListener listener, InterstitialAd ad, String slotId) {
        this.listener = listener;
        this.ad = ad;
        this.slotId = slotId;
    }

    @Override
    public final void onAdClose() {
        Log.d("TAds", "csj interstitial onAdClose");
        final InterstitialAd ad = this.ad;
        String codeId = ad.codeId;
        String slotId = this.slotId;
        this.listener.onAdClose(AdNetwork.CSJ, codeId, slotId);
        // Cleared only after onAdClose is forwarded. Any later show event on the same
        // InterstitialAd finds null and reports no eCPM.
        ad.videoAd = null;
    }

    @Override
    public final void onSkippedVideo() {}

    @Override
    public final void onAdShow() {
        Log.d("TAds", "csj interstitial onAdShow");
        final InterstitialAd ad = this.ad;
        String codeId = ad.codeId;

        String slotId = this.slotId;
        AdEventListener listener = this.listener;
        listener.onAdShow(AdNetwork.CSJ, codeId, slotId);

        // eCPM is reported only when the ad is still held, a mediation manager exists and show
        // eCPM info is available; otherwise only the show event goes out.
        final TTFullScreenVideoAd videoAd = ad.videoAd;
        if (videoAd != null) {
            MediationBaseManager manager = videoAd.getMediationManager();
            if (manager != null) {
                MediationAdEcpmInfo showEcpmInfo = manager.getShowEcpm();
                if (showEcpmInfo != null) {
                    String ecpm = showEcpmInfo.getEcpm();
                    String requestId = showEcpmInfo.getRequestId();
                    listener.onAdEcpm(AdNetwork.CSJ, codeId, slotId, ecpm, requestId);
                }
            }
        }
    }

    @Override
    public final void onVideoComplete() {}

    @Override
    public final void onAdVideoBarClick() {
        Log.d("TAds", "csj interstitial onAdVideoBarClick");
        final InterstitialAd ad = this.ad;
        String codeId = ad.codeId;
        String slotId = this.slotId;
        listener.onAdClick(AdNetwork.CSJ, codeId, slotId);
    }
}
