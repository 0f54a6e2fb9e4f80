package nl.cyremex.kiosk.webview;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class JavascriptEventToViewerGesture {
}
