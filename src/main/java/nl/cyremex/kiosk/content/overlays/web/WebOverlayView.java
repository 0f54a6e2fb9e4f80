package nl.cyremex.kiosk.content.overlays.web;

import android.content.Context;

import nl.cyremex.kiosk.content.overlays.IOverlayDataStore;
import nl.cyremex.kiosk.content.overlays.OverlayView;
import nl.cyremex.kiosk.foliomodel.WebviewOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/** A web view on a web overlay's URL. */
public class WebOverlayView extends OverlayView<WebviewOverlay> {

    public WebOverlayView(Context context, Article article, WebviewOverlay data, IOverlayDataStore store,
            ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, data, signalFactory);
    }
}
