/*
 * A Glide bitmap transformation that produces a small, blurred copy of its input. It first cuts
 * the input down with ThumbnailUtils. A horizontal pass then writes blurred red, green and blue
 * values into three arrays, and a vertical pass blurs those arrays and writes opaque pixels back.
 * The bitmap returned is the thumbnail, not one of the requested size. All instances compare equal
 * and share one disk cache key.
 */
package app.artwork;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

// Shrinks the bitmap to a third of the requested width and applies a stack blur of radius 10.
public final class StackBlurTransformation extends BitmapTransformation {

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // A fixed key, consistent with equals and hashCode, which treat every instance as the same
        // transformation.
        messageDigest.update("c".getBytes(Charset.defaultCharset()));
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        // For outWidth 300 and outHeight 600, targetWidth is 100 and targetHeight is 200, which
        // keeps the requested aspect ratio. An outWidth below 3 gives a width of 0.
        int targetWidth = outWidth / 3;
        int targetHeight = (int) (1.0 * outHeight * targetWidth / outWidth);

        Bitmap source = ThumbnailUtils.extractThumbnail(bitmap, targetWidth, targetHeight);

        int radius = 10;
        int width = source.getWidth();
        int height = source.getHeight();
        int totalPixels = width * height;
        int[] currentPixels = new int[totalPixels];
        source.getPixels(currentPixels, 0, width, 0, 0, width, height);

        int maxRadius = radius;
        int diameter = radius + radius + 1;

        int subtractPixel, addPixel;
        int sumR, sumG, sumB, sumLr, sumLg, sumLb, sumRr, sumRg, sumRb;
        int[] rSequence = new int[totalPixels];
        int[] gSequence = new int[totalPixels];
        int[] bSequence = new int[totalPixels];
        // Holds, for each position along the current pass, the index of the pixel entering the
        // window. It is filled on the first row or column of each pass and reused after that.
        int[] heightAccumulation = new int[Math.max(width, height)];

        // This equals the sum of the 21 window weights, 11 + 2 × (1 + … + 10) = 121. A weighted
        // channel sum is therefore at most 255 × 121 = 30855, which fits inside the 121 × 256 =
        // 30976-entry table that turns each sum into its average without dividing per pixel.
        int divisor = (maxRadius + 1) * (maxRadius + 1);
        int[] divisionTable = new int[divisor * 256];
        for (int i = 0; i < divisor * 256; i++) {
            divisionTable[i] = i / divisor;
        }

        // A ring buffer of the 21 channel triples in the current window. stackPos marks the centre
        // slot, and the slot radius places behind it holds the oldest entry.
        int[][] stackList = new int[diameter][3];
        int vPos = 0;
        int stackPos;
        int maxWidthIndex = width - 1;
        int maxHeightIndex = height - 1;
        int insertPosition;
        int stackMid = radius + 1;

        for (int y = 0; y < height; y++) {
            sumLr = sumLg = sumLb = sumRr = sumRg = sumRb = sumR = sumG = sumB = 0;
            // The first window repeats the row's edge pixels: indices below 0 clamp to 0, and
            // indices above width - 1 clamp to width - 1. Entries at or left of the centre go into
            // sumRr, sumRg and sumRb, and entries right of it go into sumLr, sumLg and sumLb.
            // Meanwhile sumR, sumG and sumB weight each entry by 11 minus its distance from the
            // centre.
            for (int i = -radius; i <= maxRadius; i++) {
                subtractPixel = currentPixels[vPos + Math.min(maxWidthIndex, Math.max(i, 0))];
                int[] currentStack = stackList[i + radius];
                currentStack[0] = (subtractPixel & 0xff0000) >> 16;
                currentStack[1] = (subtractPixel & 0x00ff00) >> 8;
                currentStack[2] = (subtractPixel & 0x0000ff);
                int stackValue = stackMid - Math.abs(i);
                sumR += currentStack[0] * stackValue;
                sumG += currentStack[1] * stackValue;
                sumB += currentStack[2] * stackValue;
                if (i > 0) {
                    sumLr += currentStack[0];
                    sumLg += currentStack[1];
                    sumLb += currentStack[2];
                } else {
                    sumRr += currentStack[0];
                    sumRg += currentStack[1];
                    sumRb += currentStack[2];
                }
            }
            stackPos = radius;

            for (int x = 0; x < width; x++) {
                rSequence[vPos] = divisionTable[sumR];
                gSequence[vPos] = divisionTable[sumG];
                bSequence[vPos] = divisionTable[sumB];

                // Slides the window by one pixel. Subtracting the trailing half lowers every
                // weight behind the centre by one, and the oldest slot is refilled with the
                // entering pixel. Adding the leading half raises every weight ahead, and the new
                // centre entry then moves from the leading totals to the trailing ones. Each step
                // costs the same whatever the radius.
                sumR -= sumRr;
                sumG -= sumRg;
                sumB -= sumRb;
                // With stackPos 10 at the start of a row, this is slot 0, which holds the entry
                // from i = -10.
                int[] stackToSub = stackList[((stackPos - radius) + diameter) % diameter];
                sumRr -= stackToSub[0];
                sumRg -= stackToSub[1];
                sumRb -= stackToSub[2];

                if (y == 0) {
                    // For width 100, x = 95 gives min(106, 99) = 99, so pixels past the right edge
                    // repeat the last one.
                    heightAccumulation[x] = Math.min(x + radius + 1, maxWidthIndex);
                }

                addPixel = currentPixels[heightAccumulation[x] + (y * width)];
                stackToSub[0] = (addPixel & 0xff0000) >> 16;
                stackToSub[1] = (addPixel & 0x00ff00) >> 8;
                stackToSub[2] = (addPixel & 0x0000ff);

                sumLr += stackToSub[0];
                sumLg += stackToSub[1];
                sumLb += stackToSub[2];
                sumR += sumLr;
                sumG += sumLg;
                sumB += sumLb;

                stackPos = (stackPos + 1) % diameter;
                stackToSub = stackList[stackPos % diameter];

                sumRr += stackToSub[0];
                sumRg += stackToSub[1];
                sumRb += stackToSub[2];
                sumLr -= stackToSub[0];
                sumLg -= stackToSub[1];
                sumLb -= stackToSub[2];

                vPos++;
            }
        }

        // Vertical pass
        for (int x = 0; x < width; x++) {
            // Starts radius rows above the image. Math.max below clamps those rows to row 0.
            vPos = -radius * width;
            sumLr = sumLg = sumLb = sumRr = sumRg = sumRb = sumR = sumG = sumB = 0;
            for (int y = -radius; y <= radius; y++) {
                int pixelIndex = Math.max(0, vPos) + x;

                int[] currentStack = stackList[y + radius];

                currentStack[0] = rSequence[pixelIndex];
                currentStack[1] = gSequence[pixelIndex];
                currentStack[2] = bSequence[pixelIndex];

                int stackValue = stackMid - Math.abs(y);

                sumR += rSequence[pixelIndex] * stackValue;
                sumG += gSequence[pixelIndex] * stackValue;
                sumB += bSequence[pixelIndex] * stackValue;

                if (y > 0) {
                    sumLr += currentStack[0];
                    sumLg += currentStack[1];
                    sumLb += currentStack[2];
                } else {
                    sumRr += currentStack[0];
                    sumRg += currentStack[1];
                    sumRb += currentStack[2];
                }

                // vPos stops advancing at the last row. For a height of 5, the lower entries of
                // the window all repeat row 4.
                if (y < maxHeightIndex) {
                    vPos += width;
                }
            }
            insertPosition = x;
            stackPos = radius;
            for (int y = 0; y < height; y++) {
                // Alpha is set to fully opaque for every pixel, whatever the alpha of the input.
                currentPixels[insertPosition] = 0xff000000 | (divisionTable[sumR] << 16) |
                        (divisionTable[sumG] << 8) | divisionTable[sumB];

                sumR -= sumRr;
                sumG -= sumRg;
                sumB -= sumRb;

                int[] stackToSub = stackList[((stackPos - radius) + diameter) % diameter];

                sumRr -= stackToSub[0];
                sumRg -= stackToSub[1];
                sumRb -= stackToSub[2];

                if (x == 0) {
                    // Stores the offset of the entering row, clamped to the last row, as an index
                    // into the channel arrays.
                    heightAccumulation[y] = Math.min(y + stackMid, maxHeightIndex) * width;
                }

                addPixel = x + heightAccumulation[y];
                stackToSub[0] = rSequence[addPixel];
                stackToSub[1] = gSequence[addPixel];
                stackToSub[2] = bSequence[addPixel];
                sumLr += stackToSub[0];
                sumLg += stackToSub[1];
                sumLb += stackToSub[2];
                sumR += sumLr;
                sumG += sumLg;
                sumB += sumLb;
                stackPos = (stackPos + 1) % diameter;

                stackToSub = stackList[stackPos % diameter];

                sumRr += stackToSub[0];
                sumRg += stackToSub[1];
                sumRb += stackToSub[2];
                sumLr -= stackToSub[0];
                sumLg -= stackToSub[1];
                sumLb -= stackToSub[2];
                insertPosition += width;
            }
        }
        // Writes the blurred pixels into the thumbnail, which is the bitmap returned.
        source.setPixels(currentPixels, 0, width, 0, 0, width, height);

        return source;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StackBlurTransformation;
    }

    /**
     * A constant hash agrees with equals, under which every instance is equal.
     */
    @Override
    public int hashCode() {
        return 708260741;
    }
}
