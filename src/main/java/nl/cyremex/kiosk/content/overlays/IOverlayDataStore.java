/*
 * Stores one state object per overlay; MultiStateOverlayView keeps the Integer index of its shown
 * state here.
 */
package nl.cyremex.kiosk.content.overlays;

import nl.cyremex.kiosk.foliomodel.Overlay;

/**
 * Keeps the state of an article's overlays while the article is open, such as the state a
 * multi-state overlay shows, so that a view built again shows the same.
 */
public interface IOverlayDataStore {

    /** The overlay's state, or null when none was kept. */
    Object getOverlayState(Overlay overlay);

    void setOverlayState(Overlay overlay, Object state);
}
