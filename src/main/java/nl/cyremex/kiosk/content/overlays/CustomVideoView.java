package nl.cyremex.kiosk.content.overlays;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class CustomVideoView {
}
