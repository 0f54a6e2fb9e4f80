/*
 * Hands out RefCountedBitmaps and keeps a byte total of every bitmap it tracks, in use or free.
 * getBitmap reuses a free bitmap of the same width, height and config, or creates one after
 * draining the free list if the budget would be passed. A bitmap's last release comes back through
 * onLastRelease, which keeps it free or recycles it. Recycling is the only thing that lowers the
 * total.
 */
package nl.cyremex.kiosk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import nl.cyremex.kiosk.foliomodel.Dimension;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reference-counted bitmaps, kept for reuse within a memory budget: a bitmap whose last reference
 * is released waits in the pool for a request of the same size and config, so decodes can write
 * into it instead of allocating.
 */
@Singleton
public class BitmapPool {

    // A quarter of the heap leaves room for everything else the app holds.
    private final long _budget = Runtime.getRuntime().maxMemory() / 4;

    /**
     * Released bitmaps waiting for reuse; their bytes still count in _bytes.
     */
    private final List<Bitmap> _free = new ArrayList<Bitmap>();
    /** Bytes of all bitmaps the pool knows: those in use and those free. */
    private long _bytes;

    @Inject
    public BitmapPool() {
    }

    /** A free bitmap of this size and config (cleared when asked), or a new one; null for an empty size. */
    public synchronized RefCountedBitmap getBitmap(Dimension size, Bitmap.Config config, boolean clear) {
        // BitmapFactory asks with -1 x -1 when a file's header can't be read.
        if (size.width <= 0 || size.height <= 0) {
            return null;
        }
        for (Bitmap bitmap : _free) {
            if (bitmap.getWidth() == size.width && bitmap.getHeight() == size.height && bitmap.getConfig() == config) {
                // Removing inside the for-each works only because the method returns straight
                // after.
                _free.remove(bitmap);
                if (clear) {
                    // A reused bitmap still holds its previous pixels until erased.
                    bitmap.eraseColor(Color.TRANSPARENT);
                }
                // Not tracked again: its bytes stayed counted while it was free.
                return new RefCountedBitmap(this, bitmap, null);
            }
        }
        // Past the budget the free bitmaps go first; the new one is made anyway, as it is needed now.
        if (!canCreateBitmap(size.width, size.height, config)) {
            drain();
        }
        return track(new RefCountedBitmap(this, Bitmap.createBitmap(size.width, size.height, config), null));
    }

    public synchronized RefCountedBitmap refCountBitmap(Bitmap bitmap, Options options) {
        // A null bitmap gives null and adds nothing to the total; the options are kept with the
        // wrapper.
        return bitmap == null ? null : track(new RefCountedBitmap(this, bitmap, options));
    }

    public synchronized RefCountedPdfBitmap refCountPdfBitmap(Bitmap bitmap, Options options) {
        return bitmap == null ? null : track(new RefCountedPdfBitmap(this, bitmap, options));
    }

    public synchronized boolean canCreateBitmap(int width, int height, Bitmap.Config config) {
        // The long cast keeps the product from overflowing int, as 20000 x 30000 x 4 is 2.4
        // billion. This is an estimate: a 1000 x 1500 ARGB_8888 request adds 6,000,000 bytes to
        // it.
        return _bytes + (long) width * height * bytesPerPixel(config) <= _budget;
    }

    /** Recycles the free bitmaps; those in use stay. */
    public synchronized void drain() {
        for (Bitmap bitmap : _free) {
            forget(bitmap);
        }
        // Cleared after the loop, as forget does not touch the list.
        _free.clear();
    }

    /** Leaving the folio drains the pool unless its bitmaps are to be kept. */
    public void releaseResources(boolean persistResources) {
        if (!persistResources) {
            drain();
        }
    }

    /**
     * Package-private; RefCountedBitmap.release calls it once the count reaches 0.
     */
    synchronized void onLastRelease(Bitmap bitmap) {
        // Only a mutable bitmap can be decoded into again, and the pool keeps none past its budget.
        if (bitmap.isMutable() && !bitmap.isRecycled() && _bytes <= _budget) {
            _free.add(bitmap);
        } else {
            forget(bitmap);
        }
    }

    private <T extends RefCountedBitmap> T track(T refCounted) {
        // Counts the bitmap's real allocation, which can differ from the width x height x
        // bytesPerPixel estimate in canCreateBitmap.
        _bytes += refCounted.getBitmap().getAllocationByteCount();
        return refCounted;
    }

    private void forget(Bitmap bitmap) {
        // The size is read while the bitmap is still live, and recycling takes it out of the total
        // for good.
        _bytes -= bitmap.getAllocationByteCount();
        bitmap.recycle();
    }

    private static int bytesPerPixel(Bitmap.Config config) {
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                // Any config not listed, ARGB_8888 among them, is estimated at 4 bytes a pixel.
                return 4;
        }
    }
}
