/*
 * Loads one full-screen video ad for a fixed code id and keeps what the callbacks read: the loaded
 * ad, scene, listener, failure callback and loading flag. load checks the code id, stores the
 * caller's arguments, builds an AdSlot and passes the request to the SDK with a
 * CsjFullScreenListener that holds this instance. FullScreenAdListener reads codeId and videoAd,
 * and clears videoAd when the ad closes.
 */
package ads.csj;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

import adevents.AdEventListener;
import ads.baidu.SerializerProvider;
import d2.InterstitialAdLoader;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class InterstitialAd implements InterstitialAdLoader {
    public final String codeId;
    public TTFullScreenVideoAd videoAd;
    public String scene;
    public Function0<Unit> failCallback;
    public boolean loading;
    public AdEventListener listener;

    public InterstitialAd(final String codeId) {
        this.codeId = codeId;
        // failCallback is non-null from construction on, before any load supplies one.
        this.failCallback = new SerializerProvider(0);
    }

    @Override
    public final void load(
            final Activity activity,
            final String scene,
            final AdEventListener listener,
            final Function0<Unit> failCallback
    ) {
        final String codeId = this.codeId;
        // On a missing code id, only the passed failCallback runs. scene, listener and the stored
        // failCallback keep their previous values.
        if (codeId == null || codeId.length() == 0) {
            Log.d("TAds", "csj interstitial not adId");
            failCallback.invoke();
            return;
        }

        this.scene = scene;
        this.listener = listener;
        this.failCallback = failCallback;
        // Reset before every request, so a new load starts from false whatever the last one left.
        this.loading = false;

        // Playback is unmuted at volume 0.7, deep links are allowed, and bid notification is on.
        AdSlot adSlot =
                new AdSlot.Builder()
                        .setCodeId(codeId)
                        .setOrientation(1)
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.LOAD)
                        .setMediationAdSlot(
                                new MediationAdSlot.Builder()
                                        .setMuted(false)
                                        .setVolume(0.7f)
                                        .setBidNotify(true)
                                        .build())
                        .build();
        // A new native loader is created from the given activity on each call.
        TTAdSdk.getAdManager()
                .createAdNative(activity)
                .loadFullScreenVideoAd(
                        adSlot,
                        new CsjFullScreenListener(this, listener, scene, activity));
    }
}
