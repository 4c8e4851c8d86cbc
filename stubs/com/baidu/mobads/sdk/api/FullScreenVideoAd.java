package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstubs.AdPlaceholder;

/** Stand-in for the Baidu full-screen video ad (the SDK cannot be had): a placeholder dialog. */
public class FullScreenVideoAd {
    /** The eCPM level every full-screen video reports; null unless a test sets it. */
    public static String ecpmLevel;

    private final Context context;
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.load(adPlaceId, listener::onAdLoaded, () -> listener.onAdFailed("no ad for an empty placement"));
    }

    public void show() {
        AdPlaceholder.show(null, context, listener::onAdClick, () -> listener.onAdClose(1f));
        listener.onAdShow();
    }

    public String getECPMLevel() {
        return ecpmLevel;
    }

    public interface FullScreenVideoAdListener {
        void onAdClick();

        void onAdClose(float playedRatio);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdShow();

        void onAdSkip(float playedRatio);

        void onVideoDownloadFailed();

        void onVideoDownloadSuccess();

        void playCompletion();
    }
}
