package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adstubs.AdPlaceholder;

/** Stand-in for the CSJ (Pangle) ad SDK (the SDK cannot be had): start succeeds for a non-empty app id. */
public final class TTAdSdk {
    private static volatile boolean ready;
    private static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static boolean isSdkReady() {
        return ready;
    }

    /**
     * The context is ignored here, unlike in the SDK's init; start checks only the kept config.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        AdPlaceholder.post(() -> {
            if (config == null || AdPlaceholder.isEmpty(config.appId)) {
                callback.fail(4000, "app id is empty");
            } else {
                ready = true;
                callback.success();
            }
        });
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    public interface Callback {
        void success();

        void fail(int code, String message);
    }
}
