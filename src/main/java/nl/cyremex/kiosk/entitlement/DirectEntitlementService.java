package nl.cyremex.kiosk.entitlement;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class DirectEntitlementService {
}
