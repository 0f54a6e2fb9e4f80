/*
 * Connects one WebView to the JsApiMediator. attach builds the bridge, fills its injected fields
 * from the app's graph and exposes it to the page. The page calls start and call, and because the
 * mediator is given the bridge each time, it pushes replies back through sendUpdate.
 */
package nl.cyremex.kiosk.webview;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import javax.inject.Inject;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.jsapi.JsApiMediator;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

import org.json.JSONObject;

/**
 * The object through which trusted web content reaches the JavaScript APIs: the page finds it as
 * window.kioskBridge, and gets the services' updates at its window.kioskUpdate(update).
 */
public class DpsWebViewJavascriptInterface {

    public static final String NAME = "kioskBridge";

    @Inject JsApiMediator _mediator;
    @Inject ThreadUtils _threadUtils;

    private final WebView _webView;

    /**
     * The constructor is private, so a bridge exists only through attach, which injects it before
     * the page can reach it.
     */
    private DpsWebViewJavascriptInterface(WebView webView) {
        _webView = webView;
    }

    /** Gives the trusted page of the web view the JavaScript APIs; call before it loads the page. */
    public static void attach(WebView webView) {
        DpsWebViewJavascriptInterface bridge = new DpsWebViewJavascriptInterface(webView);
        MainApplication.getApplication().getApplicationGraph().inject(bridge);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(bridge, NAME);
    }

    /** Called by the page when it starts: the init JSON of every service, as a JSON array. */
    @JavascriptInterface
    public String start() {
        // WebView calls @JavascriptInterface methods on a background thread of its own, so start
        // and call do not run on the UI thread.
        return _mediator.start(this).toString();
    }

    /** A call of the page to a service: {"path": the service's name, "data": {"method": ..., ...}}. */
    @JavascriptInterface
    public void call(String json) {
        _mediator.call(this, json);
    }

    /** Pushes the service's update to the page, on the UI thread as the web view needs. */
    public void sendUpdate(String path, JSONObject update) {
        // Example: path "library" and update {"a":1} give window.kioskUpdate &&
        // window.kioskUpdate("library", {"a":1}). quote turns the path into a JavaScript string
        // literal, and the guard skips the call while the page has no kioskUpdate.
        final String script = "window.kioskUpdate && window.kioskUpdate(" + JSONObject.quote(path) + ", " + update + ")";
        _threadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.evaluateJavascript(script, null);
            }
        });
    }
}
