package nl.cyremex.kiosk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;

import nl.cyremex.kiosk.foliomodel.Dimension;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Reference-counted bitmaps, kept for reuse within a memory budget. */
@Singleton
public class BitmapPool {

    @Inject
    public BitmapPool() {
    }

    public RefCountedBitmap getBitmap(Dimension size, Bitmap.Config config, boolean clear) {
        return null;
    }

    public RefCountedBitmap refCountBitmap(Bitmap bitmap, Options options) {
        return null;
    }

    public RefCountedPdfBitmap refCountPdfBitmap(Bitmap bitmap, Options options) {
        return null;
    }

    public boolean canCreateBitmap(int width, int height, Bitmap.Config config) {
        return true;
    }

    public void drain() {
    }

    public void releaseResources(boolean persistResources) {
    }
}
