package nl.cyremex.kiosk.placeholder;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class SdcardBrowserActivity {
}
