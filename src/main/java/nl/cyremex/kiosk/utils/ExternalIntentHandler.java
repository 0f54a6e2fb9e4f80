package nl.cyremex.kiosk.utils;

import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Hands links to the apps that handle them. */
@Singleton
public class ExternalIntentHandler {

    @Inject
    public ExternalIntentHandler() {
    }

    public boolean canHandleUri(Uri uri) {
        return false;
    }
}
