/*
 * Turns analytics requests sent from javascript into TrackerService calls. call reads a method
 * name, an event object and that event's variables object from the action data. It then maps
 * trackPurchaseStart, trackPurchaseComplete and trackCustomEvent onto purchase or custom tracking,
 * passing each variable through as a string. getInitJson only announces the service path, so
 * javascript receives no initial values.
 */
package nl.cyremex.kiosk.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.analytics.PurchaseType;
import nl.cyremex.kiosk.analytics.TrackEventType;
import nl.cyremex.kiosk.analytics.TrackerService;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Javascript Api for native analytics of file. This api will allow javascript file to ask native
 * viewer to track some analytics events.
 */
@Singleton
public class AnalyticsApi extends JsApiService {

    TrackerService _trackerService;

    @Inject
    AnalyticsApi(TrackerService trackerService) {
        _trackerService = trackerService;
    }

    @Override
    public String getName() {
        return "analyticsService";
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initObj = null;
        try {
            initObj = new JSONObject();
            initObj.put("path", getName());
        } catch (JSONException exception) {
            DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
            // On a JSON failure the method returns null rather than a half-built object.
            initObj = null;
        }

        return initObj;
    }

    @Override
    protected void call(JsApiAction action) {
        try {
            // getString and getJSONObject throw JSONException when method, event or
            // event.variables is missing, which skips all tracking and lands in the warning below;
            // optString instead yields an empty string for absent variables, so missing optional
            // fields are tracked as "".
            String method = action.data.getString("method");
            JSONObject event = action.data.getJSONObject("event");
            JSONObject eventVariable = event.getJSONObject("variables");
            if (method.equals("trackPurchaseStart")) {
                PurchaseType type = PurchaseType.fromString(eventVariable.optString("entitlementCategory"));
                // A purchase start has no price yet, so an empty string fills the price position;
                // the empty string after productId and the two null arguments are passed the same
                // way for both start and complete.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_START, type, eventVariable.optString("productId"), "",
                        eventVariable.optString("folioManifestId"), "", null, null, eventVariable.optString("screenId"),
                        eventVariable.optString("stackId"), eventVariable.optString("stackTitle"),
                        eventVariable.optString("customVariable1"), eventVariable.optString("customVariable2"),
                        eventVariable.optString("customVariable3"), eventVariable.optString("customVariable4"),
                        eventVariable.optString("customVariable5"), eventVariable.optString("customVariable6"),
                        eventVariable.optString("customVariable7"), eventVariable.optString("customVariable8"),
                        eventVariable.optString("customVariable9"), eventVariable.optString("customVariable10"));
            } else if (method.equals("trackPurchaseComplete")) {
                PurchaseType type = PurchaseType.fromString(eventVariable.optString("entitlementCategory"));
                // Same argument layout as the start event, except that purchasePrice from the
                // variables fills the price slot.
                _trackerService.trackFolioPurchaseExtra(TrackEventType.FOLIO_PURCHASE_COMPLETE, type, eventVariable.optString("productId"),
                        "", eventVariable.optString("folioManifestId"),
                        eventVariable.optString("purchasePrice"), null, null, eventVariable.optString("screenId"),
                        eventVariable.optString("stackId"), eventVariable.optString("stackTitle"),
                        eventVariable.optString("customVariable1"), eventVariable.optString("customVariable2"),
                        eventVariable.optString("customVariable3"), eventVariable.optString("customVariable4"),
                        eventVariable.optString("customVariable5"), eventVariable.optString("customVariable6"),
                        eventVariable.optString("customVariable7"), eventVariable.optString("customVariable8"),
                        eventVariable.optString("customVariable9"), eventVariable.optString("customVariable10"));

            } else if (method.equals("trackCustomEvent")) {
                // The custom event name is read from the event object itself, not from its
                // variables.
                TrackEventType eventType = getCustomEventType(event.optString("analyticsEvent"));
                // Names outside customEvent1 to customEvent10 give null, and the request is then
                // dropped without any log entry.
                if (eventType != null) {
                    _trackerService.trackCustom(eventType, eventVariable.optString("productId"),
                            eventVariable.optString("folioManifestId"), eventVariable.optString("purchasePrice"),
                            eventVariable.optString("screenId"), eventVariable.optString("stackId"),
                            eventVariable.optString("stackTitle"), eventVariable.optString("customVariable1"),
                            eventVariable.optString("customVariable2"), eventVariable.optString("customVariable3"),
                            eventVariable.optString("customVariable4"), eventVariable.optString("customVariable5"),
                            eventVariable.optString("customVariable6"), eventVariable.optString("customVariable7"),
                            eventVariable.optString("customVariable8"), eventVariable.optString("customVariable9"),
                            eventVariable.optString("customVariable10"));
                }
            } else {
                // Unknown method names are logged and ignored; no error goes back to javascript.
                DpsLog.w(DpsLogCategory.JS_BRIDGE, "Warning: the method received from javascript is not supported by native viewer");
            }
        } catch (JSONException exception) {
            // Reached when a required key is missing or has the wrong type; the whole call is
            // abandoned with a warning.
            DpsLog.w(DpsLogCategory.JS_BRIDGE, exception, "Method not found on call action");
        }
    }

    /**
     * Maps the names customEvent1 through customEvent10 to the matching TrackEventType by exact,
     * case-sensitive comparison: "customEvent3" gives CUSTOM_EVENT3, while "CustomEvent3",
     * "customEvent11" or null all give null.
     */
    private TrackEventType getCustomEventType(String analyticsEvent) {
        TrackEventType customType = null;
        if (analyticsEvent != null) {
            if (analyticsEvent.equals("customEvent1")) {
                customType = TrackEventType.CUSTOM_EVENT1;
            } else if (analyticsEvent.equals("customEvent2")) {
                customType = TrackEventType.CUSTOM_EVENT2;
            } else if (analyticsEvent.equals("customEvent3")) {
                customType = TrackEventType.CUSTOM_EVENT3;
            } else if (analyticsEvent.equals("customEvent4")) {
                customType = TrackEventType.CUSTOM_EVENT4;
            } else if (analyticsEvent.equals("customEvent5")) {
                customType = TrackEventType.CUSTOM_EVENT5;
            } else if (analyticsEvent.equals("customEvent6")) {
                customType = TrackEventType.CUSTOM_EVENT6;
            } else if (analyticsEvent.equals("customEvent7")) {
                customType = TrackEventType.CUSTOM_EVENT7;
            } else if (analyticsEvent.equals("customEvent8")) {
                customType = TrackEventType.CUSTOM_EVENT8;
            } else if (analyticsEvent.equals("customEvent9")) {
                customType = TrackEventType.CUSTOM_EVENT9;
            } else if (analyticsEvent.equals("customEvent10")) {
                customType = TrackEventType.CUSTOM_EVENT10;
            }
        }

        return customType;
    }
}
