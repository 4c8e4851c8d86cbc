package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import adstubs.AdPlaceholder;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** Stand-in for the CSJ full-screen video ad (the SDK cannot be had): a placeholder dialog. */
public final class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports only show, click and close; complete and skip never fire, unlike in the SDK.
     */
    public void showFullScreenVideoAd(Activity activity) {
        AdPlaceholder.show(null, activity, listener::onAdVideoBarClick, listener::onAdClose);
        listener.onAdShow();
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }
}
