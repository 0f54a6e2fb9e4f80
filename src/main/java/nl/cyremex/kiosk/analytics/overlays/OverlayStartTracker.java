package nl.cyremex.kiosk.analytics.overlays;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class OverlayStartTracker {
}
