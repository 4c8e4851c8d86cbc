package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import adstubs.AdPlaceholder;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** Stand-in for the CSJ splash ad (the SDK cannot be had): its view is the placeholder. */
public final class CSJSplashAd {
    private final Context context;
    private SplashAdListener listener;

    CSJSplashAd(Context context) {
        this.context = context;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    /** The placeholder; it counts as shown once the app has put it on screen. */
    public View getSplashView() {
        View[] view = new View[1];
        view[0] = AdPlaceholder.view(context, () -> listener.onSplashAdClick(this), () -> {
            ((ViewGroup) view[0].getParent()).removeView(view[0]);
            listener.onSplashAdClose(this, 1);
        });
        AdPlaceholder.post(() -> listener.onSplashAdShow(this));
        return view[0];
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager();
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
