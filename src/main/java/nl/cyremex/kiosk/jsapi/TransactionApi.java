package nl.cyremex.kiosk.jsapi;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class TransactionApi {
}
