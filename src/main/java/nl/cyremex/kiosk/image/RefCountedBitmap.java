/*
 * Counts the holders of one bitmap. The creator holds the first reference, each retain adds one,
 * and the release that brings the count to 0 hands the bitmap to its pool's onLastRelease.
 */
package nl.cyremex.kiosk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

/** A bitmap shared by reference count; the last release hands it back to the pool. */
public class RefCountedBitmap {

    private final BitmapPool _pool;
    private final Bitmap _bitmap;
    private Options _options;
    private int _refCount = 1;

    // Only the pool makes these, so that every bitmap it hands out is counted against its budget.
    RefCountedBitmap(BitmapPool pool, Bitmap bitmap, Options options) {
        _pool = pool;
        _bitmap = bitmap;
        _options = options;
    }

    public Bitmap getBitmap() {
        return _bitmap;
    }

    public void setOptions(Options options) {
        _options = options;
    }

    public synchronized void retain() {
        _refCount++;
    }

    public void release() {
        synchronized (this) {
            if (--_refCount != 0) {
                return;
            }
        }
        // Called outside this object's lock, so the pool's lock is never taken while this one is
        // held.
        _pool.onLastRelease(_bitmap);
    }
}
