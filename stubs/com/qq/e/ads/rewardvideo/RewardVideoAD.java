package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import adstubs.AdPlaceholder;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the GDT reward video ad (the SDK cannot be had): a placeholder dialog. */
public class RewardVideoAD {
    /** The eCPM every reward video reports; -1 (none) unless a test sets it. */
    public static int ecpm = -1;

    private final String posId;
    private final RewardVideoADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();
    private boolean loaded;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
        extraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public void loadAD() {
        AdPlaceholder.post(() -> {
            if (AdPlaceholder.isEmpty(posId)) {
                listener.onError(new AdError(5004, "no ad for an empty position"));
                return;
            }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    /** A loaded ad that has not been shown yet. */
    public boolean isValid() {
        return loaded;
    }

    public void showAD(Activity activity) {
        loaded = false;
        AdPlaceholder.show(null, activity, listener::onADClick, () -> {
            listener.onReward(extraInfo);
            listener.onVideoComplete();
            listener.onADClose();
        });
        listener.onADShow();
        listener.onADExpose();
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
