package nl.cyremex.kiosk.web;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class WebViewUtils {
}
