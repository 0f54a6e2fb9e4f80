/*
 * Lays the image out at its own pixel size inside a smaller frame and scrolls the frame over it as
 * the finger drags. The scroll is kept between zero and the part of the image that overhangs the
 * frame.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.view.MotionEvent;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.content.AssetView;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.ImagePanOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;

/** An image larger than its frame, which the reader pans by dragging, up to the image's edges. */
public class ImagePanOverlayView extends OverlayView<ImagePanOverlay> {

    private float _lastX;
    private float _lastY;

    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay data, Orientation orientation, SignalFactory signalFactory) {
        super(context, article, data, signalFactory);
        Asset asset = data.asset;
        // Fetched from the application's object graph, since the constructor takes no
        // RendererFactory.
        RendererFactory renderers = MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class);
        // Sized to the asset's width and height rather than fill(), so the child can be larger
        // than this frame and scrolling reveals the rest of it.
        addContent(new AssetView<Asset>(context, asset, renderers.rendererForAsset(article, asset), LoadPriority.ContentType.OVERLAY, signalFactory),
                new LayoutParams(asset.size.width, asset.size.height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Dragging left makes _lastX minus getX positive, so the scroll grows and the image
            // follows the finger. For example, with an asset 2000 wide, a frame 800 wide and a
            // scroll of 1150, a 100-pixel drag left gives 1250, which is clamped to 1200.
            int x = clamp(getScrollX() + Math.round(_lastX - event.getX()), _data.asset.size.width - getWidth());
            int y = clamp(getScrollY() + Math.round(_lastY - event.getY()), _data.asset.size.height - getHeight());
            scrollTo(x, y);
        }
        // Recorded on every event, ACTION_DOWN included, so the first move is measured from where
        // the touch began.
        _lastX = event.getX();
        _lastY = event.getY();
        // Returning true claims the gesture, so the later move events are delivered to this view.
        return true;
    }

    /**
     * A negative max, when the image is smaller than the frame, becomes 0, which pins the scroll
     * at 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
