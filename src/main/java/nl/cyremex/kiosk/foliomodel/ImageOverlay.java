/*
 * Data of an image overlay: an asset and a PDF thumbnail per orientation, any of which may be
 * null.
 */
package nl.cyremex.kiosk.foliomodel;

/** An image over the page. */
public class ImageOverlay extends Overlay {

    public Asset portraitAsset;
    public Asset landscapeAsset;
    public Asset portraitPdfThumbnail;
    public Asset landscapePdfThumbnail;
}
