/*
 * Holds only the ContentType ranking, which content views such as AssetView are given when they
 * are built.
 */
package nl.cyremex.kiosk.content;

/** The order in which content loads. */
public class LoadPriority {

    /** What a piece of content is, from the most to the least urgent to load. */
    public enum ContentType {
        TILE_BACKGROUND,
        OVERLAY_BACKGROUND,
        TILE_FOREGROUND,
        OVERLAY,
        TILE_VIEWPORT,
        OVERLAY_VIEWPORT
    }
}
