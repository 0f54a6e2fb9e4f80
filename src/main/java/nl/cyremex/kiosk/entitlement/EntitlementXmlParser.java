package nl.cyremex.kiosk.entitlement;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class EntitlementXmlParser {
}
