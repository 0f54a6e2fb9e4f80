/*
 * Wraps one CrossfadeView that layers the background, foreground and viewport overlay views.
 * Because it is added through addContent, this wrapper becomes ready only when the CrossfadeView
 * reports ready, and it moves near, far and in view together with this overlay.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;

import nl.cyremex.kiosk.content.CrossfadeView;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.foliomodel.ImageOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.signal.SignalFactory;

/** An image overlay's layers (quick thumbnail, image, sharp viewport), crossfaded as a tile's are. */
public class CrossfadeOverlayView extends OverlayView<ImageOverlay> {

    public CrossfadeOverlayView(Context context, LoadPriority.ContentType contentType, IOverlayView background, IOverlayView foreground,
            IOverlayView viewport, SignalFactory signalFactory, Article article, ImageOverlay data, int index) {
        // No binding service and autoStart false: the overlay only loads and shows.
        super(context, article, data, signalFactory);
        addContent(new CrossfadeView(context, contentType, background, foreground, viewport, signalFactory, index), fill());
    }
}
