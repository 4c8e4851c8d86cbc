/*
 * Answers the SDK's TTCustomController queries: location, phone state, external storage writes and
 * audio recording are refused, while Android ID and alist return true. CsjAdapter.init passes an
 * instance into the SDK config.
 */
package ads.csj;

import com.bytedance.sdk.openadsdk.TTCustomController;

public final class PrivacyController
extends TTCustomController {

    @Override
    public final boolean isCanUseLocation() {
        return false;
    }

    @Override
    public final boolean isCanUsePhoneState() {
        return false;
    }

    @Override
    public final boolean isCanUseWriteExternal() {
        return false;
    }

    @Override
    public final boolean isCanUsePermissionRecordAudio() {
        return false;
    }

    @Override
    public final boolean isCanUseAndroidId() {
        return true;
    }

    @Override
    public final boolean alist() {
        return true;
    }
}
