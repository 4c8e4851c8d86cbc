/*
 * Wraps BottomSheetBehavior so that, while locked is true, both touch hooks return false without
 * calling the superclass, and the sheet ignores drags; unlocked, the superclass decides.
 */
package podcast.activity

import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A bottom sheet that cannot be dragged while [locked]. */
class LockableBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {
    @JvmField
    var locked = false

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        !locked && super.onInterceptTouchEvent(parent, child, event)

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent) =
        !locked && super.onTouchEvent(parent, child, event)
}
