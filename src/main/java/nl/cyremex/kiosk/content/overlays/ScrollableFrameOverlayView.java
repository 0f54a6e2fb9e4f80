/*
 * Builds the scrolling frame of a scrollable-frame overlay. It takes the bounds for the current
 * orientation and compares the asset's width with the frame's width. It then wraps an AssetView of
 * the asset, rendered by the RendererFactory from the application graph, in a HorizontalScrollView
 * or a ScrollView.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.content.AssetView;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.ScrollableFrameOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;

/** A frame that scrolls its content: sideways when the content is wider than the frame, else up and down. */
public class ScrollableFrameOverlayView extends OverlayView<ScrollableFrameOverlay> {

    public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay data, Orientation orientation,
            SignalFactory signalFactory) {
        super(context, article, data, signalFactory);
        Rect bounds = (orientation == Orientation.PORTRAIT) ? data.portraitBounds : data.landscapeBounds;
        Asset asset = data.asset;
        // Only width decides the scroll direction. A 2000-wide asset in a 1024-wide frame scrolls
        // sideways. An 800-wide asset in that frame gets a vertical ScrollView, even when it is no
        // taller than the frame, and equal widths also go vertical.
        FrameLayout scroller = (asset.size.width > bounds.width()) ? new HorizontalScrollView(context) : new ScrollView(context);
        RendererFactory renderers = MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class);
        AssetView<Asset> content = new AssetView<Asset>(context, asset, renderers.rendererForAsset(article, asset), LoadPriority.ContentType.OVERLAY, signalFactory);
        // A scroll view measures its content without bounds along its axis, so the size is the minimum too.
        content.setMinimumWidth(asset.size.width);
        content.setMinimumHeight(asset.size.height);
        // Layout params of exactly the asset size make the scroll range the asset size minus the
        // frame size along the chosen axis.
        scroller.addView(content, new FrameLayout.LayoutParams(asset.size.width, asset.size.height));
        addView(scroller, fill());
        follow(content);
    }
}
