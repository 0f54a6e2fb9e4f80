/*
 * Names the logging areas. getTag prefixes the constant's name, so OVERLAYS logs under the tag
 * "Dps.OVERLAYS", and renaming a constant changes its tag.
 */
package nl.cyremex.kiosk.debug.log;

/**
 * The areas of the app that log; each category is the tag of its log lines.
 */
public enum DpsLogCategory {
    ACTIVITY,
    AUTHENTICATION,
    BITMAP_POOLING,
    DATABASE,
    FOLIO_CONTROLLER,
    FOLIO_VIEW,
    FOLIO_VIEWMODEL,
    HTML,
    JS_BRIDGE,
    OVERLAYS,
    PREVIEW_IMAGES;

    /** The logcat tag of this category. */
    public String getTag() {
        return "Dps." + name();
    }
}
