package d2;

import adevents.AdEventListener;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Loads and shows an interstitial ad; onFail runs when there is none to show. */
public interface InterstitialAdLoader {
    void load(Activity activity, String requestId, AdEventListener tracker, Function0<Unit> onFail);
}
