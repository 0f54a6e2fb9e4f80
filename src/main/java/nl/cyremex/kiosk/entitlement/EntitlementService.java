/*
 * Signs in through the SignInClient. On success it stores the user name and the returned token,
 * then dispatches true on the authentication-changed signal and the token on the token-changed
 * signal. The reader counts as authenticated exactly while a token is held. getToken and
 * getUserName return the stored values, which are null before any sign-in.
 */
package nl.cyremex.kiosk.entitlement;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.auth.AuthenticationProvider;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * Signs the reader in with the entitlement server and keeps the token it hands out.
 */
@Singleton
public class EntitlementService implements AuthenticationProvider {

    private final SignalFactory.SignalImpl<Boolean> _authenticationChangedSignal;
    private final SignalFactory.SignalImpl<String> _tokenChangedSignal;

    /**
     * Volatile, so readers on other threads see the values the success handler wrote.
     */
    private volatile String _token;
    private volatile String _userName;

    private final AuthenticationProvider.SignInClient _signInClient;

    @Inject
    public EntitlementService(SignalFactory signalFactory, AuthenticationProvider.SignInClient signInClient) {
        _authenticationChangedSignal = signalFactory.createSignal();
        _tokenChangedSignal = signalFactory.createSignal();
        _signInClient = signInClient;
    }

    @Override
    public void signIn(final String userName, String password, Signal.Handler<Boolean> done) {
        _signInClient.signIn(userName, password, new Signal.Handler<String>() {
            @Override
            public void onDispatch(String token) {
                // Both fields are written before either signal fires, so a listener that calls
                // getToken or getUserName sees the new values.
                _userName = userName;
                _token = token;
                _authenticationChangedSignal.dispatch(true);
                _tokenChangedSignal.dispatch(token);
            }
        }, done);
    }

    @Override
    public boolean isAuthenticated() {
        return _token != null;
    }

    @Override
    public Signal<Boolean> getAuthenticationChangedSignal() {
        return _authenticationChangedSignal;
    }

    public Signal<String> getTokenChangedSignal() {
        return _tokenChangedSignal;
    }

    public String getToken() {
        return _token;
    }

    public String getUserName() {
        return _userName;
    }
}
