/*
 * Base of each JavaScript API service: a name, an init JSON given on activation, and a call
 * handler that by default only logs. Updates go out through the mediator that registered it.
 */
package nl.cyremex.kiosk.jsapi;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;

import org.json.JSONObject;

/** A service that a page's JavaScript reaches through the JsApiMediator. */
public abstract class JsApiService {

    // Set by the mediator that holds this service: the updates reach the pages through it.
    JsApiMediator _mediator;

    public abstract String getName();

    protected abstract JSONObject getInitJson();

    /** A service that offers no methods to the page only logs the call. */
    protected void call(JsApiAction action) {
        DpsLog.w(DpsLogCategory.JS_BRIDGE, "%s offers no methods; call ignored", getName());
    }

    /** Called when a page starts; gives the service's init JSON. */
    public JSONObject onActivate() {
        return getInitJson();
    }

    /** Pushes an update to the page. */
    protected void sendUpdate(JSONObject update) {
        // Needs _mediator, which JsApiMediator's constructor sets when it takes the service.
        _mediator.sendUpdate(this, update);
    }
}
