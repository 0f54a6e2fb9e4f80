package nl.cyremex.kiosk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

/** A reference-counted copy of a rendered PDF page. */
public class RefCountedPdfBitmap extends RefCountedBitmap {

    public RefCountedPdfBitmap(Bitmap bitmap, Options options) {
        super(bitmap, options);
    }
}
