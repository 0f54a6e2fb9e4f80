/*
 * Marks a pool-tracked bitmap as a rendered PDF page's; BitmapPool.refCountPdfBitmap makes it,
 * with the same counting as its parent.
 */
package nl.cyremex.kiosk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

/** A reference-counted copy of a rendered PDF page. */
public class RefCountedPdfBitmap extends RefCountedBitmap {

    RefCountedPdfBitmap(BitmapPool pool, Bitmap bitmap, Options options) {
        super(pool, bitmap, options);
    }
}
