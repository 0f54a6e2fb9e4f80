/*
 * Declares the sign-in contract and holds the HTTP exchange that both implementations share.
 * SignInClient.signIn runs the request on the background executor and logs a failed connection. It
 * then posts the outcome to the UI thread: the token handler runs first, then the done handler
 * with true or false. requestToken posts the encoded form to the configured address and takes the
 * first line of a 200 reply as the token.
 */
package nl.cyremex.kiosk.auth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.configuration.SettingsService;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * Whoever signs the reader in: ApplicationModule chooses it from the settings.
 */
public interface AuthenticationProvider {

    /**
     * Whether a reader is signed in now.
     */
    boolean isAuthenticated();

    /** Dispatched with the new state whenever the reader signs in or out. */
    Signal<Boolean> getAuthenticationChangedSignal();

    /**
     * Signs in with the sign-in server off the UI thread; done is told on the UI thread whether the
     * server took the user name and password.
     */
    void signIn(String userName, String password, Signal.Handler<Boolean> done);

    /** The exchange with the sign-in server of the settings, which both providers make. */
    @Singleton
    class SignInClient {

        /**
         * All three come from the graph, and the singleton instance is shared.
         */
        private final SettingsService _settingsService;
        private final BackgroundExecutor _backgroundExecutor;
        private final ThreadUtils _threadUtils;

        @Inject
        SignInClient(SettingsService settingsService, BackgroundExecutor backgroundExecutor, ThreadUtils threadUtils) {
            _settingsService = settingsService;
            _backgroundExecutor = backgroundExecutor;
            _threadUtils = threadUtils;
        }

        /**
         * Asks the server off the UI thread. Back on the UI thread, signedIn gets the token when the
         * server gave one, then done is told whether it did.
         */
        public void signIn(final String userName, final String password, final Signal.Handler<String> signedIn,
                final Signal.Handler<Boolean> done) {
            _backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Stays null on an IOException or a refusal, and null means failure below.
                    String token = null;
                    try {
                        token = requestToken(userName, password);
                    } catch (IOException e) {
                        DpsLog.w(DpsLogCategory.AUTHENTICATION, e, "The sign-in server could not be reached");
                    }
                    // A final copy, because the UI-thread runnable can only capture a final
                    // variable.
                    final String result = token;
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // signedIn runs before done, so whatever signedIn does is finished
                            // before done hears true.
                            if (result != null) {
                                signedIn.onDispatch(result);
                            }
                            done.onDispatch(result != null);
                        }
                    });
                }
            });
        }

        /** Posts the form user=...&password=...; the server answers 200 with the token, or refuses. */
        private String requestToken(String userName, String password) throws IOException {
            // A malformed address throws MalformedURLException, which is an IOException, so it
            // also ends as a logged failure.
            HttpURLConnection connection = (HttpURLConnection) new URL(_settingsService.getSignInServerAddress()).openConnection();
            try {
                // Turns the request into a POST with a body.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // The values are URL-encoded in UTF-8: user "a b" with password "x&y" sends
                    // user=a+b&password=x%26y.
                    out.write(("user=" + URLEncoder.encode(userName, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8"))
                            .getBytes("UTF-8"));
                }
                // Any status other than 200, such as 401, is a refusal and gives no token.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                    // Only the first line is the token; an empty body makes readLine return null,
                    // which counts as a refusal.
                    return in.readLine();
                }
            } finally {
                // Runs on every path, exceptions included, so the connection is always released.
                connection.disconnect();
            }
        }
    }
}
