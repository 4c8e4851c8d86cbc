/*
 * init here calls success for any non-empty app id and fail otherwise, without real SDK setup.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import adstubs.AdPlaceholder;

/** Stand-in for the Baidu ad SDK's configuration (the SDK cannot be had): init succeeds for a non-empty app id. */
public final class BDAdConfig {
    private final String appsid;
    private final BDAdInitListener listener;

    private BDAdConfig(String appsid, BDAdInitListener listener) {
        this.appsid = appsid;
        this.listener = listener;
    }

    public void init() {
        AdPlaceholder.load(appsid, listener::success, listener::fail);
    }

    public interface BDAdInitListener {
        void success();

        void fail();
    }

    public static class Builder {
        private String appsid;
        private BDAdInitListener listener;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setBDAdInitListener(BDAdInitListener listener) {
            this.listener = listener;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid, listener);
        }
    }
}
