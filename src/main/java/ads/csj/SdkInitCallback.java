/*
 * Relays the outcome of TTAdSdk.start. readyCallback fires on both success and failure, always
 * before resultCallback. resultCallback receives CSJ with SUCCESS and code 0 and a null message,
 * or FAILURE with the SDK's error code and message.
 */
package ads.csj;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.AdNetwork;
import app.ads.ResultStatus;
import ads.baidu.SerializerProvider;
import splash.AdFailureReporter;

public final class SdkInitCallback implements TTAdSdk.Callback {
    public final AdFailureReporter resultCallback;
    public final SerializerProvider readyCallback;

    public SdkInitCallback(SerializerProvider readyCallback, AdFailureReporter resultCallback) {
        this.readyCallback = readyCallback;
        this.resultCallback = resultCallback;
    }

    @Override
    public final void success() {
        Log.d("TAds", "csj sdk init success");
        this.readyCallback.invoke();

        final AdFailureReporter resultCallback = this.resultCallback;
        resultCallback.invoke(AdNetwork.CSJ, ResultStatus.SUCCESS, 0, null);
    }

    @Override
    public final void fail(final int errorCode, final String errMsg) {
        Log.d("TAds", "csj sdk init failed\uff1a " + errorCode + " " + errMsg);
        // Ready is signalled even on failure, so anything waiting on readyCallback proceeds
        // whichever way init ends.
        this.readyCallback.invoke();

        final AdFailureReporter resultCallback = this.resultCallback;
        final ResultStatus status = ResultStatus.FAILURE;
        resultCallback.invoke(AdNetwork.CSJ, status, errorCode, errMsg);
    }
}
