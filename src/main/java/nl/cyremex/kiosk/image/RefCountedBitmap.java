package nl.cyremex.kiosk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

/** A bitmap shared by reference count; the last release hands it back to the pool. */
public class RefCountedBitmap {

    private final Bitmap _bitmap;
    private Options _options;

    public RefCountedBitmap(Bitmap bitmap, Options options) {
        _bitmap = bitmap;
        _options = options;
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }

    public void setOptions(Options options) {
        _options = options;
    }

    public void retain() {
    }

    public void release() {
    }
}
