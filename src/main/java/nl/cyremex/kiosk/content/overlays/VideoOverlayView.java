/*
 * Wraps a VideoView that plays the overlay's video from the position its view model holds, and
 * writes the position back whenever it pauses. A tap toggles: it pauses when playing, and
 * otherwise records a manual start with the delegate and starts. Every start and pause is reported
 * to the MediaPlaybackManager with the same Runnable, through which the manager can pause this
 * video. Leaving IN_VIEW pauses a playing video, so the next start resumes at the saved position.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.VideoView;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.LifecycleState;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.foliomodel.VideoOverlay;
import nl.cyremex.kiosk.folioview.model.VideoOverlayViewModel;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/**
 * Plays the video of its view model; a tap plays or pauses it, and it may start by itself. When it
 * leaves the view it stops, and the view model keeps where it was.
 */
public class VideoOverlayView extends OverlayView<VideoOverlay> {

    private final VideoOverlayViewModel _model;
    private final VideoView _video;
    private final MediaPlaybackManager _mediaManager;
    /**
     * This one instance goes to both onStart and onStop, so the manager sees the same Runnable for
     * the start and the stop of this video.
     */
    private final Runnable _pause = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };

    public VideoOverlayView(Context context, Article article, VideoOverlayViewModel model, Orientation orientation,
            OverlayBindingActionService bindingService, ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, model.getOverlay(), bindingService, model.getOverlay().autoStart, model.getOverlay().autoStartDelay,
                activityLifecycleService, signalFactory);
        _model = model;
        _mediaManager = MainApplication.getApplication().getApplicationGraph().get(MediaPlaybackManager.class);
        _video = new VideoView(context);
        _video.setVideoURI(_data.videoUri);
        _video.seekTo(model.getPosition());
        addView(_video, fill());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_video.isPlaying()) {
                    pause();
                } else {
                    _delegate.manuallyStart();
                    start();
                }
            }
        });
    }

    @Override
    protected void start() {
        _mediaManager.onStart(_pause);
        _video.start();
    }

    private void pause() {
        // The position is saved to the model before pausing, and the constructor seeks to the
        // model's position, so a new view on the same model resumes there.
        _model.setPosition(_video.getCurrentPosition());
        _video.pause();
        _mediaManager.onStop(_pause);
    }

    @Override
    protected void onStateChanged(LifecycleState state) {
        if (state != LifecycleState.IN_VIEW && _video.isPlaying()) {
            pause();
        }
    }
}
