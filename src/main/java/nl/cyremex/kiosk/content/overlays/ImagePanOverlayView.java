package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.foliomodel.ImagePanOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Pans its image. */
public class ImagePanOverlayView extends OverlayView<ImagePanOverlay> {

    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay data, Orientation orientation, SignalFactory signalFactory) {
        super(context, article, data, signalFactory);
    }
}
