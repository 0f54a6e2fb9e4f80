/*
 * Lays out one state of a multi-state overlay as a FrameLayout. The OverlayFactory turns each of
 * the state's overlays into a view, which is added at that overlay's bounds for the given
 * orientation. The created views are kept in state order so callers can reach them through
 * getOverlayViews.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import nl.cyremex.kiosk.analytics.overlays.OverlayTracker;
import nl.cyremex.kiosk.foliomodel.MultiStateOverlay;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.folioview.controller.FolioViewUtils;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/** One state of a multi-state overlay: the overlays it shows, at their bounds within the container. */
public class StateView extends FrameLayout {

    private final List<IOverlayView> _overlayViews = new ArrayList<IOverlayView>();

    public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore store, Orientation orientation,
            OverlayFactory overlayFactory, FolioViewUtils folioViewUtils, ThreadUtils threadUtils, OverlayTracker tracker, SignalFactory signalFactory) {
        super(context);
        for (Overlay overlay : state.overlays) {
            Rect bounds = (orientation == Orientation.PORTRAIT) ? overlay.portraitBounds : overlay.landscapeBounds;
            // An overlay with no bounds in this orientation is skipped without asking the factory,
            // and a null from the factory is skipped as well, so the list can be shorter than
            // state.overlays.
            IOverlayView view = (bounds == null) ? null : overlayFactory.contentForOverlay(context, article, overlay, store, orientation);
            if (view != null) {
                _overlayViews.add(view);
                addView(view.getView(), FolioViewUtils.layoutParams(bounds));
            }
        }
    }

    public List<IOverlayView> getOverlayViews() {
        // Returns the list itself, not a copy.
        return _overlayViews;
    }
}
