package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.foliomodel.AudioOverlay;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.MediaUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/** Plays and pauses its audio. */
public class AudioOverlayView extends OverlayView<AudioOverlay> {

    public AudioOverlayView(Context context, Article article, AudioOverlay data, Orientation orientation, OverlayBindingActionService bindingService, BackgroundExecutor executor, ActivityLifecycleService activityLifecycleService, ThreadUtils threadUtils, MediaUtils mediaUtils, MediaPlaybackManager mediaManager, BitmapFactory bitmapFactory, BitmapUtils bitmapUtils, SignalFactory signalFactory) {
        super(context, article, data, signalFactory);
    }
}
