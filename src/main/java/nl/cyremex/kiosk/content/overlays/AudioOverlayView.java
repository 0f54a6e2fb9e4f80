/*
 * Wraps a Button whose click toggles a MediaPlayer, which is created and prepared on the first
 * start and kept until the overlay exits far. Every start registers the _pause runnable with
 * MediaPlaybackManager, which pauses any other medium, and posts an ongoing notification; pause
 * undoes both and resets the label. A move away from IN_VIEW pauses the sound, and EXIT_FAR also
 * releases the player, so the next start builds a new one.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.LifecycleState;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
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

/**
 * A play and pause button for the overlay's sound; it may start by itself. While the sound plays a
 * notification says so. It stops when it leaves the view or another medium starts.
 */
public class AudioOverlayView extends OverlayView<AudioOverlay> {

    private final MediaUtils _mediaUtils;
    private final MediaPlaybackManager _mediaManager;
    private final Button _button;
    /**
     * A single fixed instance, so MediaPlaybackManager can tell this overlay's starts and stops
     * from other media's by identity.
     */
    private final Runnable _pause = new Runnable() {
        @Override
        public void run() {
            pause();
        }
    };
    private MediaPlayer _player;

    public AudioOverlayView(Context context, Article article, AudioOverlay data, Orientation orientation,
            OverlayBindingActionService bindingService, BackgroundExecutor executor, ActivityLifecycleService activityLifecycleService,
            ThreadUtils threadUtils, MediaUtils mediaUtils, MediaPlaybackManager mediaManager, BitmapFactory bitmapFactory,
            BitmapUtils bitmapUtils, SignalFactory signalFactory) {
        super(context, article, data, bindingService, data.autoStart, data.autoStartDelay, activityLifecycleService, signalFactory);
        _mediaUtils = mediaUtils;
        _mediaManager = mediaManager;
        _button = new Button(context);
        _button.setText(R.string.audio_play);
        _button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while playing pauses; otherwise, including before the first play, it
                // starts.
                if (_player != null && _player.isPlaying()) {
                    pause();
                } else {
                    _delegate.manuallyStart();
                    start();
                }
            }
        });
        addView(_button, fill());
    }

    @Override
    protected void start() {
        try {
            // A player that already exists is reused, so a paused sound resumes where it stopped
            // rather than being prepared again.
            if (_player == null) {
                _player = new MediaPlayer();
                _player.setDataSource(getContext(), _data.audioUri);
                _player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // At the end of the sound the button returns to play and the notification
                        // is cancelled, as on a manual pause.
                        pause();
                    }
                });
                // prepare blocks the calling thread until the source is ready to play.
                _player.prepare();
            }
            // Registered before playing, so the manager pauses any other medium before this one is
            // heard.
            _mediaManager.onStart(_pause);
            _player.start();
        } catch (Exception e) {
            // Any failure in creating, preparing or starting lands here and returns before the
            // label and the notification change.
            DpsLog.w(DpsLogCategory.OVERLAYS, e, "AudioOverlayView: %s can't be played", _data.audioUri);
            return;
        }
        _button.setText(R.string.audio_pause);
        OverlayFactory factory = _mediaUtils.getOverlayFactory();
        RemoteViews view = factory.getViewForAudioNotification();
        view.setTextViewText(R.id.audio_notification_title, getContext().getString(R.string.audio_playing));
        _mediaUtils.showAudioNotification(getContext(), factory.getBuilderForAudioNotification(getContext())
                .setContent(view).setSmallIcon(android.R.drawable.ic_media_play).setOngoing(true).getNotification());
    }

    private void pause() {
        // Guarded so that an idle or never-built player is left alone, while the manager, label
        // and notification are still reset.
        if (_player != null && _player.isPlaying()) {
            _player.pause();
        }
        // Clears the manager only if this overlay is the one recorded. When the manager itself
        // runs _pause during another medium's onStart, the monitor is reentrant, so this sets null
        // just before the new medium is recorded.
        _mediaManager.onStop(_pause);
        _button.setText(R.string.audio_play);
        _mediaUtils.cancelAudioNotification(getContext());
    }

    @Override
    protected void onStateChanged(LifecycleState state) {
        if (state != LifecycleState.IN_VIEW && _player != null) {
            pause();
            // Released only at EXIT_FAR; at NEAR or FAR the prepared player is kept, so a later
            // start resumes it.
            if (state == LifecycleState.EXIT_FAR) {
                _player.release();
                _player = null;
            }
        }
    }
}
