/*
 * Sends application identity and version details to javascript when the service starts, and
 * answers javascript's canOpenURL queries. call replies through sendUpdate with the callbackId
 * javascript supplied, so javascript can match the answer to its request. The check itself asks
 * ExternalIntentHandler whether the parsed URI can be handled.
 */
package nl.cyremex.kiosk.jsapi;

import android.net.Uri;

import com.google.common.base.Strings;

import javax.inject.Inject;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.ExternalIntentHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript API for sending configuration and device information to javascript
 */
public class ConfigurationApi extends JsApiService {

    private DeviceUtils _deviceUtils;
    private ExternalIntentHandler _externalIntentHandler;

    @Inject
    public ConfigurationApi(DeviceUtils deviceUtils,
            ExternalIntentHandler externalIntentHandler) {
        _deviceUtils = deviceUtils;
        _externalIntentHandler = externalIntentHandler;
    }

    @Override
    public String getName() {
        return "configurationService";
    }

    /**
     * Returns the JSONObject representing the initial configuration information: the application
     * id, the application version and the viewer version.
     *
     * @return The Json of the configuration information, or null if it could not be built.
     */
    @Override
    protected JSONObject getInitJson() {
        JSONObject initObj = null;
        try {
            initObj = new JSONObject();
            JSONObject updateObj = new JSONObject();

            initObj.put("path", getName());

            updateObj.put("applicationID", _deviceUtils.getApplicationId());
            updateObj.put("applicationVersion", _deviceUtils.getMarketingVersion());
            // Comes from the viewer version constant rather than from DeviceUtils, so it reports
            // the viewer's own version beside the app's marketing version.
            updateObj.put("adobeApplicationVersion", MainApplication.VIEWER_VERSION.toString());

            initObj.put("update", updateObj);
        } catch (JSONException exception) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
            initObj = null;
        }
        return initObj;
    }

    /**
     * Implement the service methods received from javascript.
     *
     * @param action The method name and arguments to invoke
     */
    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");
            if (method.equals("canOpenURL")) {
                // getString throws if url or callbackId is absent, which ends in the "Method not
                // found" warning below instead of a reply.
                String url = action.data.getString("url");
                String callbackId = action.data.getString("callbackId");

                // An empty url or callbackId gets no reply at all, so javascript waiting on that
                // callback never hears back.
                if (!Strings.isNullOrEmpty(url) && !Strings.isNullOrEmpty(callbackId)) {
                    JSONObject updateObj = new JSONObject();
                    JSONObject update = new JSONObject();

                    // The reply has no path key, only an update holding callbackId and
                    // urlCanBeOpened.
                    update.put("callbackId", callbackId);
                    update.put("urlCanBeOpened", canUrlBeOpened(url));
                    updateObj.put("update", update);
                    sendUpdate(updateObj);
                }
            } else {
                // Any method other than canOpenURL is only logged.
                DpsLog.w(DpsLogCategory.JS_BRIDGE,
                        "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException exception) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, exception, "Method not found on call action");
        }
    }

    /**
     * Any exception from parsing or from the handler yields false, so an unparseable URL is
     * reported as not openable.
     */
    private boolean canUrlBeOpened(String url) {
        boolean res = false;
        try {
            Uri uri = Uri.parse(url);
            res = _externalIntentHandler.canHandleUri(uri);
        } catch (Exception e) {

            // ignore
        }
        return res;
    }
}
