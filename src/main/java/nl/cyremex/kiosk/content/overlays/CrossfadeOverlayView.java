package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.foliomodel.ImageOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Crossfades the layers of an image overlay. */
public class CrossfadeOverlayView extends OverlayView<ImageOverlay> {

    public CrossfadeOverlayView(Context context, LoadPriority.ContentType contentType, IOverlayView background, IOverlayView foreground, IOverlayView viewport, SignalFactory signalFactory, Article article, ImageOverlay data, int index) {
        super(context, article, data, signalFactory);
    }
}
