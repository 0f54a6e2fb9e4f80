package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.foliomodel.MultiStateOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/** Shows one state at a time. */
public class MultiStateOverlayView extends OverlayView<MultiStateOverlay> {

    public MultiStateOverlayView(Article article, MultiStateOverlay data, IOverlayDataStore store, Context context, Orientation orientation, OverlayFactory overlayFactory, ActivityLifecycleService activityLifecycleService, PlaySlideshowTaskFactory slideshowTaskFactory, SignalFactory signalFactory, ThreadUtils threadUtils, OverlayBindingActionService bindingService) {
        super(context, article, data, signalFactory);
    }

    /** Makes the task that steps a slideshow through the states. */
    public static class PlaySlideshowTaskFactory {
    }
}
