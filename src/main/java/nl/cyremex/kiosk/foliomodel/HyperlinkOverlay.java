/*
 * Data of a link overlay: its target URI, the confirm and in-app flags, and the URIs of its up and
 * down images.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** A link area; the viewer shows it as a button. */
public class HyperlinkOverlay extends Overlay {

    public Uri uri;
    public boolean requestNavigationConfirmation;
    public boolean openInApplication;
    public Uri upStateAssetUri;
    public Uri downStateAssetUri;
}
