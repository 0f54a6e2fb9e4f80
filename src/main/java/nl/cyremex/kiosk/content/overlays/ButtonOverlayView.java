package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.analytics.overlays.OverlayTracker;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.foliomodel.ButtonOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/** A button that runs its click bindings. */
public class ButtonOverlayView extends OverlayView<ButtonOverlay> {

    public ButtonOverlayView(Article article, ButtonOverlay data, IOverlayDataStore store, Context context, Orientation orientation, OverlayBindingActionService bindingService, RendererFactory rendererFactory, SignalFactory signalFactory, ThreadUtils threadUtils, BitmapUtils bitmapUtils) {
        super(context, article, data, signalFactory);
    }

    private final OverlayTracker _tracker = new OverlayTracker();

    public OverlayTracker getTracker() {
        return _tracker;
    }
}
