package nl.cyremex.kiosk.utils;

import android.app.Activity;

/**
 * The base of the app's activities. MainApplication's ActivityLifecycleService tracks each of them.
 */
public class DpsActivity extends Activity {
}
