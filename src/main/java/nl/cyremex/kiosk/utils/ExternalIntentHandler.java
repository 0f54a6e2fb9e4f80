/*
 * A singleton that sends view intents for URIs through the injected context. canHandleUri checks
 * ahead whether any activity resolves one, and openUri starts it, logging rather than throwing
 * when none does.
 */
package nl.cyremex.kiosk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;

/** Hands links to the apps that handle them. */
@Singleton
public class ExternalIntentHandler {

    private final Context _context;

    @Inject
    public ExternalIntentHandler(Context context) {
        _context = context;
    }

    /** Whether an installed app opens the URI. */
    public boolean canHandleUri(Uri uri) {
        return !_context.getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0).isEmpty();
    }

    /** Opens the URI in the app that handles it; with none, the link is only logged. */
    public void openUri(Uri uri) {
        try {
            // NEW_TASK is set because the context here need not be an activity, and starting an
            // activity from a non-activity context requires it.
            _context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            DpsLog.w(DpsLogCategory.OVERLAYS, e, "No app opens %s", uri);
        }
    }
}
