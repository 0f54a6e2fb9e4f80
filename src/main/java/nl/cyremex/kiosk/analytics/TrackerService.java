/*
 * Turns a tracking call's many string arguments into a map from name to value. It hands that map
 * to AnalyticsService.track under the event's enum name. Both methods get the sixteen shared
 * variables from variables(), and the purchase method adds four more after them.
 */
package nl.cyremex.kiosk.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.stubs.AnalyticsService;

/** Hands analytics events to the analytics service. */
@Singleton
public class TrackerService {

    // The names of the variables that both kinds of event carry, in the order of the arguments.
    private static final String[] VARIABLES = { "productId", "folioManifestId", "purchasePrice", "screenId", "stackId",
            "stackTitle", "customVariable1", "customVariable2", "customVariable3", "customVariable4", "customVariable5",
            "customVariable6", "customVariable7", "customVariable8", "customVariable9", "customVariable10" };

    /**
     * Has no dependencies; the injectable constructor lets the graph hand out the one instance.
     */
    @Inject
    public TrackerService() {
    }

    /**
     * purchaseType must not be null, since its name() is read; the other arguments may be null and
     * go into the map as they are.
     */
    public void trackFolioPurchaseExtra(TrackEventType eventType, PurchaseType purchaseType, String productId, String folioName,
            String folioManifestId, String purchasePrice, String currency, String region, String screenId, String stackId,
            String stackTitle, String customVariable1, String customVariable2, String customVariable3, String customVariable4,
            String customVariable5, String customVariable6, String customVariable7, String customVariable8,
            String customVariable9, String customVariable10) {
        // The arguments go in VARIABLES' order; swapping two here would file each value under the
        // other's name.
        Map<String, String> variables = variables(productId, folioManifestId, purchasePrice, screenId, stackId, stackTitle,
                customVariable1, customVariable2, customVariable3, customVariable4, customVariable5, customVariable6,
                customVariable7, customVariable8, customVariable9, customVariable10);
        // Added after the sixteen, so they come last when the LinkedHashMap is iterated.
        variables.put("purchaseType", purchaseType.name());
        variables.put("folioName", folioName);
        variables.put("currency", currency);
        variables.put("region", region);
        AnalyticsService.track(eventType.name(), variables);
    }

    public void trackCustom(TrackEventType eventType, String productId, String folioManifestId, String purchasePrice,
            String screenId, String stackId, String stackTitle, String customVariable1, String customVariable2,
            String customVariable3, String customVariable4, String customVariable5, String customVariable6,
            String customVariable7, String customVariable8, String customVariable9, String customVariable10) {
        AnalyticsService.track(eventType.name(), variables(productId, folioManifestId, purchasePrice, screenId, stackId,
                stackTitle, customVariable1, customVariable2, customVariable3, customVariable4, customVariable5,
                customVariable6, customVariable7, customVariable8, customVariable9, customVariable10));
    }

    /**
     * values must hold at least as many entries as VARIABLES (16): extra entries are ignored and
     * fewer throw ArrayIndexOutOfBoundsException. Both callers pass exactly 16.
     */
    private static Map<String, String> variables(String... values) {
        // LinkedHashMap keeps insertion order, so the map iterates in VARIABLES' order.
        Map<String, String> variables = new LinkedHashMap<String, String>();
        for (int i = 0; i < VARIABLES.length; i++) {
            variables.put(VARIABLES[i], values[i]);
        }
        return variables;
    }
}
