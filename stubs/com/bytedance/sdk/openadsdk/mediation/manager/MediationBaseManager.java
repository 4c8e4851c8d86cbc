package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ ad SDK's mediation manager of an ad (the SDK cannot be had). */
public final class MediationBaseManager {
    /** The eCPM every shown ad reports; null unless a test sets it. */
    public static MediationAdEcpmInfo showEcpm;

    public MediationAdEcpmInfo getShowEcpm() {
        return showEcpm;
    }
}
