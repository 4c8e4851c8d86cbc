package com.qq.e.ads.interstitial2;

import android.app.Activity;

import adstubs.AdPlaceholder;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the GDT interstitial ad (the SDK cannot be had): a placeholder dialog. */
public class UnifiedInterstitialAD {
    /** The eCPM every interstitial reports; -1 (none) unless a test sets it. */
    public static int ecpm = -1;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Map<String, Object> extraInfo = new HashMap<>();

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        extraInfo.put("request_id", UUID.randomUUID().toString());
    }

    public void loadAD() {
        AdPlaceholder.load(posId, () -> {
            listener.onADReceive();
            listener.onRenderSuccess();
        }, () -> listener.onNoAD(new AdError(5004, "no ad for an empty position")));
    }

    public void loadFullScreenAD() {
        loadAD();
    }

    public void show() {
        AdPlaceholder.show(null, activity, listener::onADClicked, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    /**
     * The activity argument is ignored, and the dialog opens on the constructor's activity instead
     * of the one passed in, as the SDK would use.
     */
    public void showFullScreenAD(Activity activity) {
        show();
    }

    public void destroy() {
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }
}
