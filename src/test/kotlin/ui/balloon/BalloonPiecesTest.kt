/*
 * Robolectric tests for balloon helpers on MainActivity. They cover a highlight-animation runnable
 * that posts its work to the main looper, a runnable that dismisses a shown balloon, a settings
 * holder shared through a lock object, and a table that maps overlay-animation ordinals to ints.
 */
package ui.balloon

import android.os.Looper
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonHighlightAnimation
import com.skydoves.balloon.overlay.BalloonOverlayAnimation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import podcast.activity.MainActivity

@RunWith(RobolectricTestRunner::class)
class BalloonPiecesTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun highlightAnimationStartsOnTheBalloonBodyOnTheMainLooper() {
        val builder = Balloon.Builder(activity).setText("Hi").setIsVisibleArrow(true)
            .setArrowOrientation(ArrowOrientation.TOP).setBalloonHighlightAnimation(BalloonHighlightAnimation.SHAKE)
        val balloon = builder.build()
        val body = balloon.bodyWindow.contentView
        // Draining the queue first means the only pending task below is the one the runnable
        // posts.
        idle()
        // run() only posts the animation, so the body has no animation until runOneTask executes
        // it.
        BalloonAnimatorRunnable(balloon, builder, 0).run()
        assertNull(body.animation)
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertNotNull(body.animation)

        val plain = Balloon.Builder(activity).setText("Hi")
        val none = plain.build()
        // A builder with no highlight animation gives nothing to start, even after run().
        BalloonAnimatorRunnable(none, plain, 1).run()
        assertNull(none.bodyWindow.contentView.animation)
    }

    @Test
    fun dismisserClosesAShownBalloon() {
        val balloon = Balloon.Builder(activity).setText("Hi").setLifecycleOwner(activity).build()
        balloon.showAlignBottom(activity.findViewById(com.lvxingetch.podcast.R.id.main_view))
        idle()
        assertTrue(balloon.isShowing)
        BalloonDismisser(balloon).run()
        idle()
        assertFalse(balloon.isShowing)
    }

    @Test
    fun persistenceAndSwitchTables() {
        val holder = SettingsHolder.LOCK.getInstance(activity)
        // A second call returns the same instance, so the holder is created once.
        assertSame(holder, SettingsHolder.LOCK.getInstance(activity))
        assertNotNull(SettingsHolder.preferences)
        // FADE maps to 1 and NONE to 0.
        assertEquals(1, AnimationOrdinalMap.ordinals[BalloonOverlayAnimation.FADE.ordinal])
        assertEquals(0, AnimationOrdinalMap.ordinals[BalloonOverlayAnimation.NONE.ordinal])
    }
}
