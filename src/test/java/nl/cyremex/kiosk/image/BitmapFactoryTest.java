/*
 * Tests of the app's BitmapFactory and BitmapPool. They cover the sample size chosen so decodes
 * stay within MAX_BITMAP_SIZE, full-size decodes that draw reusable bitmaps from the pool while
 * sampled decodes get new ones, and the pool's reference-counted reuse and draining. Images are
 * real PNG files written by png, so decoding goes through native graphics.
 */
package nl.cyremex.kiosk.image;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.foliomodel.Dimension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapFactoryTest {

    /**
     * Writes a blank ARGB_8888 image of the given size as a PNG to a temporary file, deleted when
     * the JVM exits. PNG is lossless, so the quality argument has no effect.
     */
    private static String png(int width, int height) throws Exception {
        File file = File.createTempFile("bitmap", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void sampleSizeIsThePowerOfTwoThatBringsTheLongerSideWithinTheMaximum() {
        BitmapFactory factory = MainApplication.getApplication().getApplicationGraph().get(BitmapFactory.class);
        assertEquals(2048, BitmapFactory.MAX_BITMAP_SIZE);
        // Worked cases: 2048 already fits and gives 1. 2049 gives 2 (about 1025). 5000 gives 4,
        // because 5000/2 = 2500 is still above 2048 while 5000/4 = 1250 fits.
        assertEquals(1, factory.getMinimumInSampleSize(new Dimension(2048, 10)));
        assertEquals(2, factory.getMinimumInSampleSize(new Dimension(10, 2049)));
        assertEquals(4, factory.getMinimumInSampleSize(new Dimension(5000, 3000)));
        // Both sides are divided by the sample size: 5000/4 = 1250 and 3000/4 = 750.
        assertEquals(new Dimension(1250, 750), factory.getScaledDimensions(new Dimension(5000, 3000), 4));
    }

    @Test
    public void fullSizeDecodesReuseReleasedPoolBitmapsAndSampledDecodesAreNew() throws Exception {
        BitmapFactory factory = MainApplication.getApplication().getApplicationGraph().get(BitmapFactory.class);
        String small = png(30, 20);
        RefCountedBitmap first = factory.decodeFile(small);
        assertEquals(30, first.getBitmap().getWidth());
        first.release();
        RefCountedBitmap second = factory.decodeFile(small);
        // Once released, the full-size bitmap goes back to the pool, and the next decode of the
        // same size reuses that very object.
        assertSame(first.getBitmap(), second.getBitmap());
        // The pool gives no bitmap of an empty size, so there is nothing to scale into.
        assertNull(factory.createScaledBitmap(second, 0, 20));

        // 4100 wide needs a sample size of 4, since 4100/2 = 2050 is above 2048. The result is
        // 4100/4 = 1025 by 8/4 = 2.
        RefCountedBitmap sampled = factory.decodeFile(png(4100, 8));
        assertEquals(1025, sampled.getBitmap().getWidth());
        assertEquals(2, sampled.getBitmap().getHeight());

        // A missing file returns null rather than throwing.
        assertNull(factory.decodeFile("/no/such/file.png"));
    }

    @Test
    public void poolReusesOnlyFullyReleasedBitmapsOfTheSameSizeAndConfigAndDrains() {
        BitmapPool pool = new BitmapPool();
        Dimension size = new Dimension(10, 10);
        RefCountedBitmap held = pool.getBitmap(size, Bitmap.Config.ARGB_8888, false);
        // getBitmap hands out one reference. A retain followed by a release leaves that one still
        // held.
        held.retain();
        held.release();
        // Still held once, so a new request gets another bitmap.
        RefCountedBitmap other = pool.getBitmap(size, Bitmap.Config.ARGB_8888, false);
        assertNotSame(held.getBitmap(), other.getBitmap());
        held.release();
        // A bitmap that is free but has a different config or size is not handed out.
        assertNotSame(held.getBitmap(), pool.getBitmap(size, Bitmap.Config.RGB_565, false).getBitmap());
        assertNotSame(held.getBitmap(), pool.getBitmap(new Dimension(10, 11), Bitmap.Config.ARGB_8888, false).getBitmap());
        held.getBitmap().eraseColor(0xFF00FF00);
        // The true flag clears the reused bitmap, so the green fill is gone and the pixel reads 0.
        RefCountedBitmap reused = pool.getBitmap(size, Bitmap.Config.ARGB_8888, true);
        assertSame(held.getBitmap(), reused.getBitmap());
        assertEquals(0, reused.getBitmap().getPixel(5, 5));

        // Draining recycles the free bitmaps and leaves those in use.
        reused.release();
        // Draining with false recycles only the free bitmaps; the one still held as other
        // survives.
        pool.releaseResources(false);
        assertTrue(reused.getBitmap().isRecycled());
        assertFalse(other.getBitmap().isRecycled());
        // 100000 × 100000 pixels at 4 bytes each is 4e10 bytes, a request the pool declines.
        assertFalse(pool.canCreateBitmap(100000, 100000, Bitmap.Config.ARGB_8888));
    }
}
