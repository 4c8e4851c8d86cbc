package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstubs.AdPlaceholder;

/** Stand-in for the Baidu express interstitial ad (the SDK cannot be had): a placeholder dialog. */
public class ExpressInterstitialAd {
    /** The eCPM level every express interstitial reports; null unless a test sets it. */
    public static String ecpmLevel;

    private final Context context;
    private final String adPlaceId;
    private ExpressInterstitialListener listener;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.load(adPlaceId, listener::onADLoaded, () -> listener.onNoAd(3040, "no ad for an empty placement"));
    }

    public void show() {
        AdPlaceholder.show(null, context, listener::onAdClick, listener::onAdClose);
        listener.onADExposed();
    }

    public void destroy() {
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }
}
