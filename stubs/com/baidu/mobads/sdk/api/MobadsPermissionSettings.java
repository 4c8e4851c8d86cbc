package com.baidu.mobads.sdk.api;

/** Stand-in for the Baidu ad SDK's permission settings (the SDK cannot be had). */
public final class MobadsPermissionSettings {
    public static boolean readDeviceId;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceId = allowed;
    }
}
