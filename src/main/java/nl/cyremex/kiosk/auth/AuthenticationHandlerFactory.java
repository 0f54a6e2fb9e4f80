package nl.cyremex.kiosk.auth;

/** Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. */
public class AuthenticationHandlerFactory {
}
