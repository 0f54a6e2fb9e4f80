package nl.cyremex.kiosk.auth;

import nl.cyremex.kiosk.signal.Signal;

/**
 * Whoever signs the reader in: ApplicationModule chooses it from the settings.
 */
public interface AuthenticationProvider {

    boolean isAuthenticated();

    /** Dispatched with the new state whenever the reader signs in or out. */
    Signal<Boolean> getAuthenticationChangedSignal();
}
