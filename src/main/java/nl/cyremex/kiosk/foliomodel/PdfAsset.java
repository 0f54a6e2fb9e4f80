/*
 * An asset that is a page of a PDF file.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** A page of a PDF file. */
public class PdfAsset extends Asset {

    public PdfAsset(Uri uri, Dimension size) {
        super(uri, size);
    }
}
