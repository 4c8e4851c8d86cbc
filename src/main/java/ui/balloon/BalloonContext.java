/*
 * Wraps a Context for balloon code and returns it from getContext.
 */
package ui.balloon;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import kotlin.math.MathKt;

public final class BalloonContext {
    public final Context context;
    
    public BalloonContext(Context context) {
        this.context = context;
        // The conversions use the system display metrics, not those of the given context.
        float size = 28;
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density, so 28 dp at
        // density 2.0 gives 56.0, which rounds to 56.
        MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, Resources.getSystem().getDisplayMetrics()));
        MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, Resources.getSystem().getDisplayMetrics()));
        MathKt.roundToInt(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics()));
    }
    
    public final Context getContext() {
        return context;
    }
}
