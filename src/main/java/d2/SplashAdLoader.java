package d2;

import adevents.AdEventListener;

import android.content.Context;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Loads a splash ad into a container; onFail runs when there is none to show. */
public interface SplashAdLoader {
    void loadAd(Context context, FrameLayout container, String requestId, AdEventListener tracker, Function0<Unit> onFail);
}
