/*
 * Holds one overlay's own-tracking flag, which is on from the start until it is set otherwise.
 */
package nl.cyremex.kiosk.analytics.overlays;

/** Tracks the reader's use of one overlay. */
public class OverlayTracker {

    private boolean _ownTrackingEnabled = true;

    public void setOwnTrackingEnabled(boolean enabled) {
        _ownTrackingEnabled = enabled;
    }
}
