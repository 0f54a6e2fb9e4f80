package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.foliomodel.ImageSequenceOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.BitmapUtils;

/** Steps through its images. */
public class ImageSequenceOverlayView extends OverlayView<ImageSequenceOverlay> {

    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay data, Context context, Orientation orientation, BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService) {
        super(context, article, data, new SignalFactory());
    }
}
