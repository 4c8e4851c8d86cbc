/*
 * Adapts the Baidu ad SDK to the app's AdItem interface by holding the app id and the splash,
 * interstitial and reward slot ids, starting SDK initialization and handing out one loader per ad
 * format. The init result reaches the initialized flag through BaiduInitListener, which also runs
 * the completion callback. When the app id is missing, init skips the SDK but still runs the
 * completion. Interstitials are served either by a full screen video loader or by BaiduAdSlot,
 * chosen by a constructor flag.
 */
package ads.baidu;

import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;

import d2.AdItem;
import d2.InterstitialAdLoader;
import d2.RewardAdLoader;
import d2.SplashAdLoader;

import app.ads.AdNetwork;

import podcast.PodcastApp;

import splash.AdFailureReporter;

public final class BaiduAdProvider implements AdItem {
    public final String appId;
    public final String splashId;
    public final String interstitialId;

    // true: interstitial slot is served as a full screen video
    public final boolean interstitialIsVideo;

    public final String rewardVideoId;
    /**
     * Written by init and by BaiduInitListener; stays false until the SDK reports success.
     */
    public boolean initialized;

    public BaiduAdProvider(String appId, String splashId, String interstitialId, boolean interstitialIsVideo, String rewardVideoId) {
        this.appId = appId;
        this.splashId = splashId;
        this.interstitialId = interstitialId;
        this.interstitialIsVideo = interstitialIsVideo;
        this.rewardVideoId = rewardVideoId;
    }

    @Override
    public final RewardAdLoader createRewardLoader() {
        return new RewardVideoAdHolder(this.rewardVideoId);
    }

    @Override
    public final void init(PodcastApp podcastApp, SerializerProvider serializerProvider, AdFailureReporter adFailureReporter) {
        // Reset first so that a repeated init reports false until the listener reports success
        // again.
        this.initialized = false;
        String id = this.appId;
        // A null or empty app id skips the SDK, but the completion is still invoked so that
        // whatever waits on it still advances.
        if (id == null || id.length() == 0) {
            Log.d("TAds", "baidu appId null");
            this.initialized = false;
            serializerProvider.invoke();
            return;
        }
        new BDAdConfig.Builder().setAppsid(id).setBDAdInitListener(new BaiduInitListener(this, serializerProvider, adFailureReporter)).build(podcastApp).init();
        // Lets the SDK read the device id; this is set after the init request has been built and
        // started.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
    }

    @Override
    public final SplashAdLoader createSplashLoader() {
        // Splash uses BaiduAdSlot mode 1; the non-video interstitial below uses mode 0 of the same
        // class.
        return new BaiduAdSlot(this.splashId, 1);
    }

    @Override
    public final boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public final InterstitialAdLoader createInterstitialLoader() {
        boolean useVideo = this.interstitialIsVideo;
        String id = this.interstitialId;
        // interstitialIsVideo picks the full screen video loader over BaiduAdSlot for the same id.
        if (useVideo) {
            return new InterstitialVideoAd(id);
        }
        return new BaiduAdSlot(id, 0);
    }

    @Override
    public final AdNetwork getNetwork() {
        return AdNetwork.BAIDU;
    }
}
