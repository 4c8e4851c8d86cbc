package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import adstubs.AdPlaceholder;

/** Stand-in for the Baidu splash ad (the SDK cannot be had): a placeholder shown in the container. */
public class SplashAd {
    /** The eCPM level every splash reports; null unless a test sets it. */
    public static String ecpmLevel;

    private final Context context;
    private final String adPlaceId;
    private final SplashInteractionListener listener;

    public SplashAd(Context context, String adPlaceId, SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.load(adPlaceId, listener::onADLoaded, () -> listener.onAdFailed("no ad for an empty placement"));
    }

    public void show(ViewGroup container) {
        AdPlaceholder.show(container, context, listener::onAdClick, listener::onAdDismissed);
        listener.onAdPresent();
        listener.onAdExposed();
    }

    public void destroy() {
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }
}
