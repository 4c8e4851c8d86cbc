/*
 * Receives the Baidu SDK's init outcome for one BaiduAdProvider. It stores the outcome in the
 * provider's initialized flag, runs the completion callback, and then reports success or failure
 * with code 0 to the reporter. The flag is set before the completion runs, so code triggered by
 * the completion sees the final state.
 */
package ads.baidu;

import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;

import app.ads.AdNetwork;
import app.ads.ResultStatus;

import splash.AdFailureReporter;

public final class BaiduInitListener implements BDAdConfig.BDAdInitListener {
    public final BaiduAdProvider provider;
    public final SerializerProvider completion;
    public final AdFailureReporter reporter;

    public BaiduInitListener(BaiduAdProvider baiduAdProvider, SerializerProvider serializerProvider, AdFailureReporter adFailureReporter) {
        this.provider = baiduAdProvider;
        this.completion = serializerProvider;
        this.reporter = adFailureReporter;
    }

    public final void fail() {
        Log.d("TAds", "baidu sdk init failed");
        this.provider.initialized = false;
        this.completion.invoke();
        // Only the failure report carries a message; the success report passes null.
        this.reporter.invoke(AdNetwork.BAIDU, ResultStatus.FAILURE, 0, "baidu sdk init failed");
    }

    public final void success() {
        Log.d("TAds", "baidu sdk init success");
        this.provider.initialized = true;
        this.completion.invoke();
        this.reporter.invoke(AdNetwork.BAIDU, ResultStatus.SUCCESS, 0, (String) null);
    }
}
