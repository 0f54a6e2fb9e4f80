/*
 * Registers the four injected services by name and points each back to this mediator. A page calls
 * start to be remembered and receive one init object per service. Its later calls arrive as JSON
 * through call, which picks the service by path and runs it with the page set as this thread's
 * caller. Updates sent during such a call go back to that caller alone; updates sent at any other
 * time go to every page still alive.
 */
package nl.cyremex.kiosk.jsapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.webview.DpsWebViewJavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the JavaScript API services to the pages: gives a starting page the services' init JSON,
 * routes each call of a page to its service, and sends the services' updates to the pages.
 */
@Singleton
public class JsApiMediator {

    /**
     * Insertion order is kept, so init arrays list the services in constructor order: analytics,
     * authentication, configuration, device.
     */
    private final Map<String, JsApiService> _services = new LinkedHashMap<String, JsApiService>();

    // Held weakly: a page's bridge goes away with its web view.
    private final Set<DpsWebViewJavascriptInterface> _pages =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<DpsWebViewJavascriptInterface, Boolean>()));

    // The page whose call runs on this thread: a reply made during the call goes to that page only.
    private final ThreadLocal<DpsWebViewJavascriptInterface> _caller = new ThreadLocal<DpsWebViewJavascriptInterface>();

    /**
     * Read and written only inside synchronized start.
     */
    private boolean _activated;

    @Inject
    public JsApiMediator(AnalyticsApi analyticsApi, AuthenticationApi authenticationApi, ConfigurationApi configurationApi,
            DeviceApi deviceApi) {
        for (JsApiService service : new JsApiService[] { analyticsApi, authenticationApi, configurationApi, deviceApi }) {
            service._mediator = this;
            // The name is the key pages send as "path"; two services with one name would leave
            // only the later.
            _services.put(service.getName(), service);
        }
    }

    /** Adds the page to those that get updates and gives it the init JSON of every service. */
    public synchronized JSONArray start(DpsWebViewJavascriptInterface page) {
        _pages.add(page);
        JSONArray init = new JSONArray();
        for (JsApiService service : _services.values()) {
            // onActivate subscribes the service to its events; once is enough, as the services live
            // as long as the app.
            init.put(_activated ? service.getInitJson() : service.onActivate());
        }
        // Set after the loop, so on the first start every service gets onActivate.
        _activated = true;
        return init;
    }

    /** A call of the page: {"path": the service's name, "data": what the service's call takes}. */
    public void call(DpsWebViewJavascriptInterface page, String json) {
        try {
            JSONObject message = new JSONObject(json);
            // getString throws JSONException when path is missing, which ends in the log below.
            JsApiService service = _services.get(message.getString("path"));
            if (service == null) {
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "No service %s", message.getString("path"));
                return;
            }
            _caller.set(page);
            try {
                // A missing or non-object data also throws JSONException and is logged, with no
                // service called.
                service.call(new JsApiAction(message.getJSONObject("data")));
            } finally {
                // Removed in finally so a throwing service does not leave its page as caller for
                // later work on the same thread.
                _caller.remove();
            }
        } catch (JSONException exception) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, exception, "Malformed call %s", json);
        }
    }

    /** Sends the service's update to the pages, with the service's name beside it. */
    void sendUpdate(JsApiService service, JSONObject update) {
        // Null outside a call, such as an update from an event the service listens to; that update
        // then goes to all pages.
        DpsWebViewJavascriptInterface caller = _caller.get();
        List<DpsWebViewJavascriptInterface> pages;
        // Iterating a synchronized set needs its lock. Copying under the lock lets the pages be
        // sent to after the lock is released.
        synchronized (_pages) {
            pages = caller != null ? Collections.singletonList(caller) : new ArrayList<DpsWebViewJavascriptInterface>(_pages);
        }
        for (DpsWebViewJavascriptInterface page : pages) {
            page.sendUpdate(service.getName(), update);
        }
    }
}
