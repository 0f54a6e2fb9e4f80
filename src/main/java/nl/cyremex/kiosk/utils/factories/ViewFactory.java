package nl.cyremex.kiosk.utils.factories;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class ViewFactory {
}
