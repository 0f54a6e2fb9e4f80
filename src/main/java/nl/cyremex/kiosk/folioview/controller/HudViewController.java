/*
 * Shows and hides the activity's action bar, with a timed hide posted on the UI thread through
 * ThreadUtils.
 */
package nl.cyremex.kiosk.folioview.controller;

import android.app.ActionBar;
import android.app.Activity;

import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/** The HUD: the activity's action bar with its menu. Home leads back to the library. */
public class HudViewController {

    /** How long the HUD stays after startHudTimer. */
    static final int HUD_TIMEOUT_MILLIS = 3000;

    private final ActionBar _actionBar;
    private final ThreadUtils _threadUtils;
    /**
     * Kept in a field, so every startHudTimer posts the same runnable.
     */
    private final Runnable _hideHud = new Runnable() {
        @Override
        public void run() {
            hideHud();
        }
    };

    public HudViewController(Activity activity, ThreadUtils threadUtils) {
        _actionBar = activity.getActionBar();
        _threadUtils = threadUtils;
        _actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void showHud() {
        _actionBar.show();
    }

    public void hideHud() {
        _actionBar.hide();
    }

    public boolean hudIsVisible() {
        return _actionBar.isShowing();
    }

    /** Hides the HUD again after a while; a later call starts the wait anew. */
    public void startHudTimer() {
        // The wait is HUD_TIMEOUT_MILLIS, so the bar hides three seconds after the last call.
        _threadUtils.postOnUiThread(_hideHud, HUD_TIMEOUT_MILLIS, true);
    }
}
