package com.qq.e.comm.managers;

import android.content.Context;

import adstubs.AdPlaceholder;

/** Stand-in for the GDT (Tencent) ad SDK (the SDK cannot be had): start succeeds for a non-empty app id. */
public final class GDTAdSdk {
    private static String appId;

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(OnStartListener listener) {
        AdPlaceholder.load(appId, listener::onStartSuccess, () -> listener.onStartFailed(new IllegalStateException("app id is empty")));
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
