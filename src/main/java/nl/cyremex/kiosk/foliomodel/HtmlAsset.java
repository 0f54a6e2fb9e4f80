/*
 * An asset whose file is an HTML page.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** An HTML page. */
public class HtmlAsset extends Asset {

    public HtmlAsset(Uri uri, Dimension size) {
        super(uri, size);
    }
}
