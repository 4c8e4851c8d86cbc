package com.bytedance.sdk.openadsdk.mediation.manager;

/** Stand-in for the CSJ ad SDK's eCPM of a shown ad (the SDK cannot be had). */
public final class MediationAdEcpmInfo {
    private final String ecpm;
    private final String requestId;

    public MediationAdEcpmInfo(String ecpm, String requestId) {
        this.ecpm = ecpm;
        this.requestId = requestId;
    }

    public String getEcpm() {
        return ecpm;
    }

    public String getRequestId() {
        return requestId;
    }
}
