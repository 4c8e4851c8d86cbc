package com.bytedance.sdk.openadsdk.mediation.ad;

/** Stand-in for the CSJ ad SDK's mediation settings of a slot (the SDK cannot be had). */
public final class MediationAdSlot {
    public static class Builder {
        public Builder setMuted(boolean muted) {
            return this;
        }

        public Builder setVolume(float volume) {
            return this;
        }

        public Builder setBidNotify(boolean notify) {
            return this;
        }

        public Builder setSplashPreLoad(boolean preload) {
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot();
        }
    }
}
