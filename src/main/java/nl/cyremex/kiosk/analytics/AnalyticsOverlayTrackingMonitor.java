package nl.cyremex.kiosk.analytics;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class AnalyticsOverlayTrackingMonitor {
}
