package nl.cyremex.kiosk.content.overlays;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class FullscreenVideoActivity {
}
