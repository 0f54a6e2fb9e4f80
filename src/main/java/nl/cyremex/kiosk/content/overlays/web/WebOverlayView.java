/*
 * Shows a webview overlay as one HtmlAssetView, laid out with fill(). The view's asset is an
 * HtmlAsset built from the overlay's url with a null size. The view loads with the OVERLAY content
 * priority and receives the ActivityLifecycleService passed in.
 */
package nl.cyremex.kiosk.content.overlays.web;

import android.content.Context;

import nl.cyremex.kiosk.content.HtmlAssetView;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.overlays.IOverlayDataStore;
import nl.cyremex.kiosk.content.overlays.OverlayView;
import nl.cyremex.kiosk.foliomodel.HtmlAsset;
import nl.cyremex.kiosk.foliomodel.WebviewOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/**
 * A web view on the overlay's URL, loaded when the overlay comes near; its page reaches the app's
 * JavaScript APIs as trusted HTML content does.
 */
public class WebOverlayView extends OverlayView<WebviewOverlay> {

    public WebOverlayView(Context context, Article article, WebviewOverlay data, IOverlayDataStore store,
            ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, data, signalFactory);
        // The asset is built here rather than read from the manifest, because WebviewOverlay holds
        // only a url.
        addContent(new HtmlAssetView(context, new HtmlAsset(data.url, null), LoadPriority.ContentType.OVERLAY, null, true, signalFactory,
                activityLifecycleService), fill());
    }
}
