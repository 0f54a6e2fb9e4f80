/*
 * Wraps a single AssetView that fills the overlay. The caller chooses the asset, renderer and
 * content type, so the same class serves the thumbnail, full-image and viewport layers. Its
 * readiness is that of the AssetView, because addContent makes the overlay follow it.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;

import nl.cyremex.kiosk.content.AssetView;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.ImageOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Shows one asset of an image overlay, loaded through the given renderer. */
public class ImageOverlayView extends OverlayView<ImageOverlay> {

    public ImageOverlayView(Context context, Article article, ImageOverlay data, Asset asset, Orientation orientation,
            RendererFactory.Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory, boolean scaleToFit) {
        // No binding service and no auto-start, so nothing is played or bound here.
        super(context, article, data, signalFactory);
        // The asset is drawn to the overlay's bounds either way: raster assets are made at that size.
        addContent(new AssetView<Asset>(context, asset, renderer, contentType, signalFactory), fill());
    }
}
