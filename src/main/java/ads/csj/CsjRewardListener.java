/*
 * Handles the CSJ SDK's reward-video results for one request. A failure goes to the loader's
 * reportFailure with its code and message. A loaded ad is logged as a success through the main
 * activity's AdViewModel, stored on the loader, given a RewardAdListener and shown at once in the
 * given activity. The cached callbacks neither store nor show anything.
 */
package ads.csj;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.thsseek.shared.viewmodel.AdViewModel;

import podcast.activity.MainActivity;

import app.ads.AdType;
import adhost.ActivityRef;
import tracking.AdAction;

public final class CsjRewardListener
implements TTAdNative.RewardVideoAdListener {
    public final CsjRewardLoader ad;
    public final String slotId;
    public final ActivityRef host;
    public final Activity activity;

    public CsjRewardListener(
            CsjRewardLoader ad, ActivityRef host, String slotId, Activity activity
    ) {
        this.ad = ad;
        this.host = host;
        this.slotId = slotId;
        this.activity = activity;
    }

    @Override
    public final void onError(int code, String message) {
        Log.d("TAds", "csj reward onError: "+message);
        this.ad.reportFailure(message, code);
    }

    @Override
    public final void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.d("TAds", "csj reward onRewardVideoAdLoad");
        final CsjRewardLoader adLoader = this.ad;
        String adId = adLoader.adId;
        final ActivityRef host = this.host;
        // Precondition: the host's activity must be a MainActivity, or this cast throws
        // ClassCastException.
        AdViewModel model = ((MainActivity) host.activity).adViewModel;
        AdAction action = AdAction.SUCCESS;
        AdType type = AdType.REWARD_VIDEO;
        String slotId = this.slotId;
        model.logAdEvent(type, action, adId, slotId, "csj");

        adLoader.rewardAd = ad;
        if (ad != null) {
            RewardAdListener listener = new RewardAdListener(host, adLoader, slotId);
            ad.setRewardAdInteractionListener(listener);
        }

        // Reads the ad back from the loader, so a null ad from the SDK shows nothing and reports
        // no failure either.
        TTRewardVideoAd rewardAd = adLoader.rewardAd;
        if (rewardAd != null) {
            rewardAd.showRewardVideoAd(this.activity);
        }
    }

    @Override
    public final void onRewardVideoCached(TTRewardVideoAd ad) {
        Log.d("TAds", "csj reward onRewardVideoCached");
    }

    @Override
    public final void onRewardVideoCached() {}
}
