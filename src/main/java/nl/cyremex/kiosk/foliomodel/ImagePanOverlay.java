/*
 * Data of an image-pan overlay: the one asset it pans.
 */
package nl.cyremex.kiosk.foliomodel;

/** An image larger than its frame that the reader pans. */
public class ImagePanOverlay extends Overlay {

    public Asset asset;
}
