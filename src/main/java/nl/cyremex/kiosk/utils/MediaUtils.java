package nl.cyremex.kiosk.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Lazy;
import nl.cyremex.kiosk.content.overlays.OverlayFactory;

/** Helpers for playing media: the notification shown while an audio overlay plays. */
@Singleton
public class MediaUtils {

    private static final int AUDIO_NOTIFICATION_ID = 1;

    // Lazy: OverlayFactory holds this object, so it is fetched only when a notification is made.
    @Inject
    Lazy<OverlayFactory> _overlayFactory;

    @Inject
    public MediaUtils() {
    }

    /** The factory whose notification builder and view an audio overlay uses. */
    public OverlayFactory getOverlayFactory() {
        return _overlayFactory.get();
    }

    public void showAudioNotification(Context context, Notification notification) {
        notificationManager(context).notify(AUDIO_NOTIFICATION_ID, notification);
    }

    public void cancelAudioNotification(Context context) {
        notificationManager(context).cancel(AUDIO_NOTIFICATION_ID);
    }

    private static NotificationManager notificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
