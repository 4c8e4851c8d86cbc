package d2;

import adhost.ActivityRef;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Loads and shows a reward video in host's activity; onFail runs when there is none to show. */
public interface RewardAdLoader {
    void loadAd(Activity activity, String requestId, ActivityRef host, Function0<Unit> onFail);
}
