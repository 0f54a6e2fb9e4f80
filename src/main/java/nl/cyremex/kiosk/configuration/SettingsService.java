/*
 * Reads settings from the app's resources through the injected context, one resource per getter;
 * each call reads the value fresh.
 */
package nl.cyremex.kiosk.configuration;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.R;

/**
 * The app's settings, read from the settings resource that ships with the app
 * (res/values/settings.xml).
 */
@Singleton
public class SettingsService {

    /**
     * The context the graph supplies; only its resources are used.
     */
    private final Context _context;

    @Inject
    public SettingsService(Context context) {
        _context = context;
    }

    /** Whether the app is a content viewer, whose sign-in goes through the distribution service. */
    public boolean isAdobeContentViewer() {
        return _context.getResources().getBoolean(R.bool.content_viewer);
    }

    /** The address the sign-in sends the user name and password to. */
    public String getSignInServerAddress() {
        // Read on each sign-in, so every request uses whatever the resource holds.
        return _context.getString(R.string.sign_in_server);
    }
}
