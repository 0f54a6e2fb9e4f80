package nl.cyremex.kiosk.jsapi;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class SettingsApi {
}
