/*
 * A singleton that builds BitmapFactory.Options for reusing a bitmap's memory when decoding.
 */
package nl.cyremex.kiosk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Bitmap helpers. */
@Singleton
public class BitmapUtils {

    @Inject
    public BitmapUtils() {
    }

    /**
     * Decode options that decode into the given bitmap (or a new one when it is null) at the
     * given sample size; the result stays mutable, so it can be decoded into again.
     */
    public Options createOptionsToRecycle(Bitmap bitmap, int inSampleSize) {
        Options options = new Options();
        options.inMutable = true;
        options.inBitmap = bitmap;
        // A sample size of 2 decodes at half the width and height; Android treats values below 1
        // as 1.
        options.inSampleSize = inSampleSize;
        return options;
    }
}
