/*
 * A singleton that posts and cancels the single audio-playback notification under one fixed id,
 * and hands out the OverlayFactory lazily. Because every post uses the same id, a new notification
 * replaces the one showing, and cancelAudioNotification removes whichever is up.
 */
package nl.cyremex.kiosk.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.content.overlays.OverlayFactory;

/** Helpers for playing media: the notification shown while an audio overlay plays. */
@Singleton
public class MediaUtils {

    /**
     * One id shared by show and cancel, so at most one audio notification is ever showing.
     */
    private static final int AUDIO_NOTIFICATION_ID = 1;
    private static final String MEDIA_CHANNEL = "media";

    // Lazy: OverlayFactory holds this object, so it is fetched only when a notification is made.
    @Inject
    Lazy<OverlayFactory> _overlayFactory;

    @Inject
    public MediaUtils() {
    }

    /** The factory whose notification builder and view an audio overlay uses. */
    public OverlayFactory getOverlayFactory() {
        // Resolved on the first call; later calls return the same instance.
        return _overlayFactory.get();
    }

    /** Posts the notification; from Android 8 on, in the app's media channel, which it needs to show. */
    public void showAudioNotification(Context context, Notification notification) {
        NotificationManager manager = notificationManager(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists is allowed and only updates its name, so this
            // can run on every post; IMPORTANCE_LOW shows the notification without sound.
            manager.createNotificationChannel(new NotificationChannel(MEDIA_CHANNEL, context.getString(R.string.audio_playing),
                    NotificationManager.IMPORTANCE_LOW));
            // Rebuilt with the channel id attached, so it shows even when the caller built it
            // without a channel.
            notification = Notification.Builder.recoverBuilder(context, notification).setChannelId(MEDIA_CHANNEL).build();
        }
        manager.notify(AUDIO_NOTIFICATION_ID, notification);
    }

    public void cancelAudioNotification(Context context) {
        notificationManager(context).cancel(AUDIO_NOTIFICATION_ID);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
