package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.foliomodel.ScrollableFrameOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Scrolls its content. */
public class ScrollableFrameOverlayView extends OverlayView<ScrollableFrameOverlay> {

    public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay data, Orientation orientation, SignalFactory signalFactory) {
        super(context, article, data, signalFactory);
    }
}
