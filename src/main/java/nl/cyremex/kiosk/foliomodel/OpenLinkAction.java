/*
 * An immutable link action, set at construction: the URI to open, whether the reader is asked to
 * confirm first, and the in-app flag.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** Opens a link: in the app, or in the app that handles it. */
public class OpenLinkAction {

    public final Uri uri;
    public final boolean requestNavigationConfirmation;
    public final boolean openInApplication;

    public OpenLinkAction(Uri uri, boolean requestNavigationConfirmation, boolean openInApplication) {
        this.uri = uri;
        this.requestNavigationConfirmation = requestNavigationConfirmation;
        this.openInApplication = openInApplication;
    }
}
