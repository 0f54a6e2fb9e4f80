package nl.cyremex.kiosk.webview;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class DpsAbstractWebView {
}
