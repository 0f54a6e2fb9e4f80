/*
 * The orientations a folio allows, read from its manifest's orientation attribute.
 */
package nl.cyremex.kiosk.foliomodel;

/** The orientations a folio can be read in. */
public enum SupportedOrientations {
    NONE,
    PORTRAIT_ONLY,
    LANDSCAPE_ONLY,
    BOTH
}
