/*
 * Loads a Baidu reward video, using the same guard-then-load pattern as the other Baidu loaders. A
 * missing id calls onFail at once. Otherwise the request id, host and fail callback are saved,
 * reported is reset, and the video loads with a listener given the host and this object. A failure
 * is logged directly on the host activity's view model rather than through an event listener.
 */
package ads.baidu;

import adhost.ActivityRef;

import android.app.Activity;
import android.util.Log;

import app.ads.AdType;

import com.baidu.mobads.sdk.api.RewardVideoAd;

import d2.RewardAdLoader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import podcast.activity.MainActivity;

import tracking.AdAction;

/** The Baidu reward video; a failure is logged once per load. */
public final class RewardVideoAdHolder implements RewardAdLoader {
    public final String adId;
    public RewardVideoAd videoAd;
    public ActivityRef host;
    public String requestId;
    public Function0<Unit> failCallback;
    public boolean reported;

    public RewardVideoAdHolder(String adId) {
        this.adId = adId;
    }

    @Override
    public void loadAd(Activity activity, String requestId, ActivityRef host, Function0<Unit> onFail) {
        if (adId == null || adId.length() == 0) {
            Log.d("TAds", "baidu reward not adId");
            onFail.invoke();
            return;
        }
        this.requestId = requestId;
        this.host = host;
        this.failCallback = onFail;
        // Reset on each load, so each load logs at most one failure.
        this.reported = false;
        videoAd = new RewardVideoAd(activity, adId, new BaiduRewardVideoListener(host, this, requestId));
        videoAd.load();
    }

    public void handleLoadFailure(String message, int code) {
        if (!reported) {
            reported = true;
            ((MainActivity) host.activity).adViewModel.logAdEvent(AdType.REWARD_VIDEO, AdAction.FAIL, code, message, adId, requestId, "baidu");
            failCallback.invoke();
            videoAd = null;
        }
    }
}
