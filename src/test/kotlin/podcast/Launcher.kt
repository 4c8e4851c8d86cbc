/*
 * Renders the started app to a PNG. It starts MainActivity, loads the fragment named by the
 * "screen" system property when one is given, hides the splash container, measures and lays out
 * the decor view at exactly 1080x1920, draws it into an ARGB bitmap and writes target/screen.png.
 * Native graphics mode makes Robolectric draw real pixels instead of a blank canvas.
 */
package podcast

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import podcast.activity.MainActivity
import java.io.File

/** The app's start in its host: `mvn -B test -Dtest=Launcher [-Dscreen=QueueFragment]` writes target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Without the property the default home screen stays and is the one drawn.
        System.getProperty("screen")?.let { activity.loadFragment(it) }
        shadowOf(Looper.getMainLooper()).idle()
        // The splash is hidden after idling so it cannot cover the screen in the image.
        activity.findViewById<View>(com.lvxingetch.podcast.R.id.splash_container).visibility = View.GONE
        val root = activity.window.decorView
        // EXACTLY specs at the bitmap's own size keep the image independent of Robolectric's
        // default display size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
