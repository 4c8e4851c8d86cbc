/*
 * Handles playback events of one reward video ad loaded by CsjRewardLoader. Show and click events
 * are logged through the AdViewModel of the host activity, tagged "csj" with the loader's adId and
 * the slotId. Close goes to ActivityRef.onAdClosed and then clears the loader's rewardAd. A video
 * error is passed to the loader's reportFailure. Skip, completion and reward arrival are only
 * logged, and reward verification does nothing.
 */
package ads.csj;

import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.thsseek.shared.viewmodel.AdViewModel;

import podcast.activity.MainActivity;

import app.ads.AdNetwork;
import app.ads.AdType;
import adhost.ActivityRef;
import tracking.AdAction;

public final class RewardAdListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final CsjRewardLoader ad;
    public final String slotId;
    public final ActivityRef host;

    /**
     * host.activity must be a non-null MainActivity whenever show or click fires, or the cast in
     * those handlers throws.
     */
    public RewardAdListener(final ActivityRef host, final CsjRewardLoader ad, final String slotId) {
        this.host = host;
        this.ad = ad;
        this.slotId = slotId;
    }

    @Override
    public final void onAdClose() {
        Log.d("TAds", "csj reward onAdClose");

        final CsjRewardLoader ad = this.ad;
        String adId = ad.adId;
        String slotId = this.slotId;
        final ActivityRef host = this.host;
        host.onAdClosed(AdNetwork.CSJ, adId, slotId);
        // Cleared after the host is told. A later show event finds null and logs no eCPM.
        ad.rewardAd = null;
    }

    @Override
    public final void onAdShow() {
        Log.d("TAds", "csj reward onAdShow");
        final CsjRewardLoader ad = this.ad;
        String adId = ad.adId;
        final ActivityRef host = this.host;
        MainActivity activity = (MainActivity) host.activity;
        AdViewModel model = activity.adViewModel;
        AdAction action = AdAction.SHOW;
        AdType type = AdType.REWARD_VIDEO;
        String slotId = this.slotId;
        model.logAdEvent(type, action, adId, slotId, "csj");

        // eCPM is logged as "reward_video" only when rewardAd, its mediation manager and the show
        // eCPM info are all non-null.
        final TTRewardVideoAd rewardAd = ad.rewardAd;
        if (rewardAd != null) {
            MediationBaseManager manager = rewardAd.getMediationManager();
            if (manager != null) {
                MediationAdEcpmInfo showEcpmInfo = manager.getShowEcpm();
                if (showEcpmInfo != null) {
                    String ecpm = showEcpmInfo.getEcpm();
                    String requestId = showEcpmInfo.getRequestId();
                    model = ((MainActivity) host.activity).adViewModel;
                    model.logAdEcpm("csj", adId, ecpm, requestId, "reward_video", slotId);
                }
            }
        }
    }

    @Override
    public final void onSkippedVideo() {
        Log.d("TAds", "csj reward onSkippedVideo");
    }

    @Override
    public final void onVideoComplete() {
        Log.d("TAds", "csj reward onVideoComplete");
    }

    @Override
    public final void onVideoError() {
        Log.d("TAds", "csj reward onVideoError");
        // Failure is reported with the label "onVideoError" and code 0; the SDK gives no code in
        // this callback.
        this.ad.reportFailure("onVideoError", 0);
    }

    @Override
    public final void onRewardArrived(boolean arrived, int type, Bundle extra) {
        Log.d("TAds", "csj reward onRewardArrived");
    }

    @Override
    public final void onRewardVerify(
            boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg
    ) {}

    @Override
    public final void onAdVideoBarClick() {
        Log.d("TAds", "csj reward onAdVideoBarClick");

        final CsjRewardLoader ad = this.ad;
        String adId = ad.adId;

        final ActivityRef host = this.host;
        MainActivity activity = (MainActivity) host.activity;
        AdViewModel model = activity.adViewModel;
        AdAction action = AdAction.CLICK;
        AdType type = AdType.REWARD_VIDEO;
        // Click uses the same ad type and "csj" label as show, with AdAction.CLICK.
        model.logAdEvent(type, action, adId, this.slotId, "csj");
    }
}
