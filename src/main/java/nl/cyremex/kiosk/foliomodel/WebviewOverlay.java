/*
 * Data of a webview overlay: the URL of its page.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** A web page over the page. */
public class WebviewOverlay extends Overlay {

    public Uri url;
}
