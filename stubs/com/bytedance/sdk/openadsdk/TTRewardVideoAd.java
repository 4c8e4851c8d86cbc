package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;

import adstubs.AdPlaceholder;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

/** Stand-in for the CSJ reward video ad (the SDK cannot be had): a placeholder dialog. */
public final class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Reports only show, click and close; the reward callbacks never fire, while the SDK reports
     * earned rewards.
     */
    public void showRewardVideoAd(Activity activity) {
        AdPlaceholder.show(null, activity, listener::onAdVideoBarClick, listener::onAdClose);
        listener.onAdShow();
    }

    public MediationBaseManager getMediationManager() {
        return new MediationBaseManager();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        void onRewardVerify(boolean verified, int amount, String name, int code, String message);

        void onRewardArrived(boolean arrived, int type, Bundle extra);
    }
}
