/*
 * Handles Baidu reward video callbacks for one RewardVideoAdHolder. Click, load and show events
 * are logged through the AdViewModel of the activity held by ActivityRef, close goes to
 * ActivityRef.onAdClosed, and load or download failures go to the holder's handleLoadFailure. The
 * video is shown as soon as it loads, and its eCPM level is logged when it is shown.
 * ActivityRef.activity must be a MainActivity, because every view-model call casts it.
 */
package ads.baidu;

import android.util.Log;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.thsseek.shared.viewmodel.AdViewModel;

import app.ads.AdNetwork;
import app.ads.AdType;

import adhost.ActivityRef;

import java.util.UUID;

import podcast.activity.MainActivity;

import tracking.AdAction;

public final class BaiduRewardVideoListener implements RewardVideoAd.RewardVideoAdListener {
    public final ActivityRef activityRef;
    public final RewardVideoAdHolder ad;
    public final String placement;

    public BaiduRewardVideoListener(ActivityRef activityRef, RewardVideoAdHolder rewardVideoAdHolder, String placement) {
        this.activityRef = activityRef;
        this.ad = rewardVideoAdHolder;
        this.placement = placement;
    }

    public final void onAdClick() {
        Log.d("TAds", "baidu reward_video onAdClick");
        String adId = this.ad.adId;
        // The cast throws ClassCastException if the referenced activity is not a MainActivity.
        AdViewModel adViewModel = ((MainActivity) this.activityRef.activity).adViewModel;
        adViewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.CLICK, adId, this.placement, "baidu");
    }

    public final void onAdClose(float playedRatio) {
        Log.d("TAds", "baidu reward_video onAdClose");
        this.activityRef.onAdClosed(AdNetwork.BAIDU, this.ad.adId, this.placement);
        RewardVideoAdHolder rewardVideoAdHolder = this.ad;
        // Only videoAd is dropped here, so later load or show callbacks skip showing and the eCPM
        // lookup.
        rewardVideoAdHolder.videoAd = null;
    }

    public final void onAdFailed(String error) {
        android.support.v4.media.AdLog.log("baidu reward_video onAdFailed:", error, "TAds");
        this.ad.handleLoadFailure(error, 0);
    }

    public final void onAdLoaded() {
        Log.d("TAds", "baidu reward_video onAdLoaded");
        RewardVideoAdHolder rewardVideoAdHolder = this.ad;
        RewardVideoAd rewardVideoAd = rewardVideoAdHolder.videoAd;
        // Shows the video only while the holder still keeps it; the SUCCESS event is logged either
        // way.
        if (rewardVideoAd != null) {
            rewardVideoAd.show();
        }
        ((MainActivity) this.activityRef.activity).adViewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.SUCCESS, rewardVideoAdHolder.adId, this.placement, "baidu");
    }

    public final void onAdShow() {
        Log.d("TAds", "baidu reward_video onAdShow");
        RewardVideoAdHolder rewardVideoAdHolder = this.ad;
        ((MainActivity) this.activityRef.activity).adViewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.SHOW, rewardVideoAdHolder.adId, this.placement, "baidu");
        RewardVideoAd rewardVideoAd = rewardVideoAdHolder.videoAd;
        if (rewardVideoAd != null) {
            String eCPMLevel = rewardVideoAd.getECPMLevel();
            // The level is logged under network "baidu" and type "reward_video" with a fresh
            // random UUID, and is skipped when the SDK returns null.
            if (eCPMLevel != null) {
                ((MainActivity) this.activityRef.activity).adViewModel.logAdEcpm("baidu", rewardVideoAdHolder.adId, eCPMLevel, UUID.randomUUID().toString(), "reward_video", this.placement);
            }
        }
    }

    public final void onAdSkip(float playedRatio) {
        Log.d("TAds", "baidu reward_video onAdSkip");
    }

    public final void onRewardVerify(boolean verified) {
        Log.d("TAds", "baidu reward_video onRewardVerify");
    }

    public final void onVideoDownloadFailed() {
        Log.d("TAds", "baidu reward_video onVideoDownloadFailed");
        // A failed video download is handled like a load failure, with a fixed message and code 0.
        this.ad.handleLoadFailure("onVideoDownloadFailed", 0);
    }

    public final void onVideoDownloadSuccess() {
        Log.d("TAds", "baidu reward_video onVideoDownloadSuccess");
    }

    public final void playCompletion() {
        Log.d("TAds", "baidu reward_video playCompletion");
    }
}
