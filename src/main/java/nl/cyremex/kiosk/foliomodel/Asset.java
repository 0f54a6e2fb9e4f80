/*
 * Base of every folio file: it holds the file's URI and its pixel size, both fixed at
 * construction.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** A file of a folio: where it is and its size. */
public abstract class Asset {

    public final Uri uri;
    public final Dimension size;

    protected Asset(Uri uri, Dimension size) {
        this.uri = uri;
        this.size = size;
    }
}
