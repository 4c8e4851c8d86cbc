package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ ad SDK's load types (the SDK cannot be had). */
public enum TTAdLoadType {
    LOAD
}
