/*
 * A tile's content asset and its optional browse thumbnail.
 */
package nl.cyremex.kiosk.foliomodel;

/** One piece of an article's page: its content and the thumbnail shown while it loads. */
public class Tile {

    public Asset content;
    public Asset browseThumbnail;
}
