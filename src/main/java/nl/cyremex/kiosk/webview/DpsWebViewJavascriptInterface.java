package nl.cyremex.kiosk.webview;

/** The object through which trusted web content reaches the JavaScript APIs. */
public class DpsWebViewJavascriptInterface {
}
