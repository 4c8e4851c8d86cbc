/*
 * Draws a placeholder cover on the device from a seed string and hands it to Glide as a JPEG
 * stream. Random is seeded with seed.hashCode(), so one seed always yields the same picture at a
 * given size, with no disk or network access. cleanup and cancel do nothing, since the bitmap is
 * drawn and encoded entirely inside loadData.
 */
package app.artwork;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

public final class GenerativeCoverFetcher implements DataFetcher {

    /**
     * Indexed by nextInt(7), which matches its seven entries. The chosen entry multiplies the
     * colour of every bar.
     */
    public static final int[] PALETTE = {
            -8875876, -37120, -13070788, -16743537, -8708190,
            -4776932,
            -14575885
    };

    public final String seed;
    public final int width;
    public final int height;

    /**
     * width and height become the bitmap size and must be positive for createBitmap.
     */
    public GenerativeCoverFetcher(String seed, int width, int height) {
        this.seed = seed;
        this.width = width;
        this.height = height;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void cancel() {

    }

    // Draws diagonal bars in grey shades tinted by a palette colour, all seeded by the model string.
    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        Bitmap coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas renderer = new Canvas(coverBitmap);
        Random random = new Random(seed.hashCode());
        // The order of the nextInt and nextFloat calls fixes the picture for a given seed, so
        // reordering them changes every cover.
        int randomInt = random.nextInt(4);
        int colorIndex = random.nextInt(7);
        int barW = width / 4;
        float jitter = width * 0.01f;
        // For width 400 and randomInt 2, bars are 400 / 4 = 100 wide, barW is 100, and the loop
        // below runs i from 5 down to 0.
        float totalBarW = width / (float) (randomInt + 2);
        int addColor = PALETTE[colorIndex];
        Paint barColor = new Paint();
        int prevColor = random.nextInt(5) * 2236962 - 8947849;
        barColor.setColor(prevColor);
        barColor.setStrokeWidth(totalBarW);
        barColor.setColorFilter(new PorterDuffColorFilter(addColor, PorterDuff.Mode.MULTIPLY));
        Paint borderColor = new Paint();
        borderColor.setColor(-16777216);
        borderColor.setStrokeWidth(totalBarW);
        // This falls between 1 and randomInt + 2, so at least one bar inside the loop's range
        // changes colour.
        int randomPosition = random.nextInt(randomInt + 2) + 1;
        for (int i = randomInt + 3; i >= 0; i--) {
            int randomRGB;
            // With totalBarW 100, i = 5 gives left 450 and a line from x 550 above the top to x
            // 350 below the bottom, so each bar slants across the whole height.
            float left = (i - 0.5f) * totalBarW;
            if (random.nextFloat() < 0.3 || i == randomPosition) {
                do {
                    // Repeats until the value differs from the last colour used, so two colour
                    // changes in a row never pick the same value.
                    randomRGB = random.nextInt(5) * 2236962 - 8947849;
                } while (randomRGB == prevColor);
                barColor.setColor(randomRGB);
                prevColor = randomRGB;
                // The border line sits jitter pixels to the right of the new bar. Once the bar is
                // drawn over it, only a strip jitter pixels wide remains, on top of the bar drawn
                // before it, marking where the colour changes.
                renderer.drawLine(
                        (barW + left) + jitter,
                        -barW,
                        (-barW + left) + jitter,
                        height + barW,
                        borderColor
                );
            }
            renderer.drawLine(barW + left, -barW, -barW + left, height + barW, barColor);
        }
        Paint gradientPaint = new Paint();
        gradientPaint.setDither(true);
        Shader gradient = new LinearGradient(
                0, 0, 0, height,
                Color.TRANSPARENT,
                0x55000000,
                Shader.TileMode.CLAMP
        );
        gradientPaint.setShader(gradient);
        // Lays a vertical gradient over the whole cover, clamped outside the range from 0 to
        // height.
        renderer.drawRect(0, 0, width, height, gradientPaint);

        ByteArrayOutputStream imageBuffer = new ByteArrayOutputStream();
        // The encoded JPEG is delivered as an InputStream to match getDataClass().
        coverBitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageBuffer);
        callback.onDataReady(new ByteArrayInputStream(imageBuffer.toByteArray()));
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
