package nl.cyremex.kiosk.folioview.controller;

import android.app.Activity;

/** The HUD: the activity's action bar with its menu. */
public class HudViewController {

    private final Activity _activity;

    public HudViewController(Activity activity) {
        _activity = activity;
    }

    public void showHud() {
    }

    public void hideHud() {
    }

    public boolean hudIsVisible() {
        return false;
    }

    public void startHudTimer() {
    }
}
