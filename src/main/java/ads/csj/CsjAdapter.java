/*
 * Connects the TTAdSdk library to the app's AdItem contract. It holds one app id and three code
 * ids, and gives each code id to the matching interstitial, reward or splash loader. init either
 * calls readyCallback at once, when there is no app id or the SDK is already ready, or builds a
 * TTAdConfig and calls TTAdSdk.init and then TTAdSdk.start. In that case SdkInitCallback delivers
 * both callbacks later. isInitialized keeps no state of its own and asks the SDK directly.
 */
package ads.csj;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import podcast.PodcastApp;

import app.ads.AdNetwork;
import app.ads.ResultStatus;
import ads.baidu.SerializerProvider;
import d2.AdItem;
import d2.InterstitialAdLoader;
import d2.RewardAdLoader;
import d2.SplashAdLoader;
import splash.AdFailureReporter;

public final class CsjAdapter implements AdItem {
    public final String interstitialCodeId;
    public final String splashCodeId;
    public final String rewardCodeId;
    public final String appId;

    /**
     * Only appId is checked, and only in init; an empty interstitial code id is caught later by
     * InterstitialAd.load.
     */
    public CsjAdapter(
            String appId, String splashCodeId, String interstitialCodeId, String rewardCodeId
    ) {
        this.appId = appId;
        this.splashCodeId = splashCodeId;
        this.interstitialCodeId = interstitialCodeId;
        this.rewardCodeId = rewardCodeId;
    }

    @Override
    public final boolean isInitialized() {
        return TTAdSdk.isSdkReady();
    }

    @Override
    public final InterstitialAdLoader createInterstitialLoader() {
        return new InterstitialAd(this.interstitialCodeId);
    }

    @Override
    public final RewardAdLoader createRewardLoader() {
        return new CsjRewardLoader(this.rewardCodeId);
    }

    @Override
    public final SplashAdLoader createSplashLoader() {
        return new CsjSplashLoader(this.splashCodeId);
    }

    @Override
    public final AdNetwork getNetwork() {
        return AdNetwork.CSJ;
    }

    @Override
    public final void init(
            final PodcastApp app,
            final SerializerProvider readyCallback,
            final AdFailureReporter resultCallback
    ) {
        String appId = this.appId;
        // A null or empty app id still fires readyCallback, but resultCallback is never called on
        // this path, so no success or failure is reported for this network.
        if (appId == null || appId.length() == 0) {
            Log.d("TAds", "csj appId null");
            readyCallback.invoke();
            return;
        }

        // A repeated init skips configuration and reports SUCCESS at once with code 0 and a null
        // message.
        if (TTAdSdk.isSdkReady()) {
            Log.d("TAds", "csj sdk init isSdkReady");
            readyCallback.invoke();
            resultCallback.invoke(AdNetwork.CSJ, ResultStatus.SUCCESS, 0, null);
            return;
        }

        // network types on which direct downloads are allowed
        int[] networks =
                new int[]{
                    4,
                    3,
                    5,
                    6
                };
        // PrivacyController supplies the answers to the SDK's permission queries.
        TTAdConfig config =
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useMediation(false)
                        .titleBarTheme(0)
                        .allowShowNotify(true)
                        .directDownloadNetworkType(networks)
                        .supportMultiProcess(false)
                        .customController(new PrivacyController())
                        .build();
        // init must come before start. start's callback is the only place the ready and result
        // callbacks fire on this path.
        TTAdSdk.init(app, config);
        TTAdSdk.start(new SdkInitCallback(readyCallback, resultCallback));
    }
}
