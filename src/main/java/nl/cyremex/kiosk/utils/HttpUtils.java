package nl.cyremex.kiosk.utils;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class HttpUtils {
}
