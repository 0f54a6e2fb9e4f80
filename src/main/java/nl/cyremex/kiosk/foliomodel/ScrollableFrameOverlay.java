/*
 * Data of a scrollable-frame overlay: the asset shown inside the frame.
 */
package nl.cyremex.kiosk.foliomodel;

/** A frame that scrolls an image larger than itself. */
public class ScrollableFrameOverlay extends Overlay {

    public Asset asset;
}
