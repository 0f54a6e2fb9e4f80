/*
 * An asset that is a raster image file.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** An image file (PNG, JPEG). */
public class RasterAsset extends Asset {

    public RasterAsset(Uri uri, Dimension size) {
        super(uri, size);
    }
}
