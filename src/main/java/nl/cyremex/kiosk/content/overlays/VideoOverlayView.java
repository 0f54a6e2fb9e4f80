package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.foliomodel.VideoOverlay;
import nl.cyremex.kiosk.folioview.model.VideoOverlayViewModel;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/** Plays a video overlay. */
public class VideoOverlayView extends OverlayView<VideoOverlay> {

    public VideoOverlayView(Context context, Article article, VideoOverlayViewModel model, Orientation orientation, OverlayBindingActionService bindingService, ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, model.getOverlay(), signalFactory);
    }
}
