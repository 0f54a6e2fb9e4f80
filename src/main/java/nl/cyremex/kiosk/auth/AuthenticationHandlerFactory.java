package nl.cyremex.kiosk.auth;

/** Named by ApplicationModule's injects or staticInjections only; no job of the app uses it. */
public class AuthenticationHandlerFactory {
}
