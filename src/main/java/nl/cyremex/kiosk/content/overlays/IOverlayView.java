/*
 * Adds to IContent the overlay model and the article that a view was built for.
 */
package nl.cyremex.kiosk.content.overlays;

import nl.cyremex.kiosk.content.IContent;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.model.Article;

/** The view of one overlay of an article. */
public interface IOverlayView extends IContent {

    Overlay getData();

    Article getArticle();
}
