/*
 * Implements AuthenticationProvider by handing sign-in to the SignInClient, and passes the
 * caller's done handler to the client unchanged. On success it sets the authenticated flag and
 * dispatches true on the authentication-changed signal; the token the client returns is not kept.
 * getPreviewUri only returns the folio's own preview URI.
 */
package nl.cyremex.kiosk.distribution;

import android.net.Uri;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.auth.AuthenticationProvider;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * The distribution service of a content viewer: it signs the reader in and says where each folio's
 * preview is.
 */
@Singleton
public class DistributionService implements AuthenticationProvider {

    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;

    /**
     * Volatile, so a read from any thread sees the value the success handler wrote; this class
     * only ever sets it to true.
     */
    private volatile boolean _authenticated;

    private final AuthenticationProvider.SignInClient _signInClient;

    @Inject
    public DistributionService(SignalFactory signalFactory, AuthenticationProvider.SignInClient signInClient) {
        _authenticationChangedSignal = signalFactory.createSignal();
        _signInClient = signInClient;
    }

    @Override
    public void signIn(String userName, String password, Signal.Handler<Boolean> done) {
        _signInClient.signIn(userName, password, new Signal.Handler<String>() {
            @Override
            public void onDispatch(String token) {
                _authenticated = true;
                _authenticationChangedSignal.dispatch(true);
            }
        }, done);
    }

    @Override
    public boolean isAuthenticated() {
        return _authenticated;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    /** Where the folio's preview image is: the file or http address its manifest names, or null. */
    public Uri getPreviewUri(Folio folio) {
        return folio.getPreviewImageUri();
    }
}
