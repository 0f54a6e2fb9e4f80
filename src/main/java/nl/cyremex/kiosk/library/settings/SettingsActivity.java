package nl.cyremex.kiosk.library.settings;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class SettingsActivity {
}
