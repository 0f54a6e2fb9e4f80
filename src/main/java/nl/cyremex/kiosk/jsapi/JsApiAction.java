/*
 * Wraps the "data" object of a page's call; JsApiMediator.call builds it and passes it to the
 * service.
 */
package nl.cyremex.kiosk.jsapi;

import org.json.JSONObject;

/** One call from a page's JavaScript to a service. */
public class JsApiAction {

    /** The JSON that the page sent. */
    public final JSONObject data;

    public JsApiAction(JSONObject data) {
        this.data = data;
    }
}
