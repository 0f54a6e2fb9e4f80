package nl.cyremex.kiosk.library.operation;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class LoadPreview {
}
