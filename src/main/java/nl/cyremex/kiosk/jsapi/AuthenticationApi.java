/*
 * Exposes the user's sign-in state and entitlement token to javascript and lets javascript ask for
 * the sign-in screen. getInitJson sends the current state under the service path, onActivate hooks
 * provider signals so later changes are pushed through sendUpdate, and call handles the
 * displaySignIn request. Every payload is built by getUpdateJson, which reads the token and user
 * name only when the provider is also an EntitlementService.
 */
package nl.cyremex.kiosk.jsapi;

import android.app.Activity;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.LibraryActivity;
import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.auth.AuthenticationProvider;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.entitlement.EntitlementService;
import nl.cyremex.kiosk.signal.Signal;

import org.json.JSONException;
import org.json.JSONObject;

/** Javascript API for the authentication provider. */
@Singleton
public class AuthenticationApi extends JsApiService {
    private AuthenticationProvider _authenticationProvider;
    private Signal.Handler<Boolean> _authenticationChangedHandler = null;
    private Signal.Handler<String> _tokenChangedHandler = null;

    @Inject
    AuthenticationApi(AuthenticationProvider authenticationProvider) {
        _authenticationProvider = authenticationProvider;
    }

    @Override
    public String getName() {
        return "authenticationService";
    }

    /**
     * Subscribes to authentication changes. Only when the provider is also an EntitlementService
     * does it subscribe to token changes. Each call replaces the handlers of the call before.
     */
    @Override
    public JSONObject onActivate() {
        // Removing the handler of a previous activation first keeps repeated activations from
        // stacking handlers and sending duplicate updates.
        _authenticationProvider.getAuthenticationChangedSignal().remove(_authenticationChangedHandler);
        _authenticationChangedHandler =
                new Signal.Handler<Boolean>() {
                    @Override
                    public void onDispatch(Boolean isAuthenticated) {
                        try {
                            // A null path is passed, so the pushed update carries no path key,
                            // because org.json's put drops a key whose value is null.
                            sendUpdate(getUpdateJson(null, isAuthenticated));
                        } catch (JSONException exception) {
                            DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
                        }
                    }
                };
        _authenticationProvider
                .getAuthenticationChangedSignal()
                .add(_authenticationChangedHandler);

        if (_authenticationProvider instanceof EntitlementService) {
            ((EntitlementService) _authenticationProvider).getTokenChangedSignal().remove(_tokenChangedHandler);
            _tokenChangedHandler =
                    new Signal.Handler<String>() {
                        @Override
                        public void onDispatch(String newToken) {
                            try {
                                // Token changes send only the token; the authenticated flag and
                                // user name are left out because getTokenUpdateJson passes null
                                // for isAuthenticated.
                                sendUpdate(getTokenUpdateJson(null));
                            } catch (JSONException exception) {
                                DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
                            }
                        }
                    };
            ((EntitlementService) _authenticationProvider)
                    .getTokenChangedSignal()
                    .add(_tokenChangedHandler);
        }

        return super.onActivate();
    }

    @Override
    protected JSONObject getInitJson() {
        JSONObject initObj = null;
        try {
            initObj =
                    getUpdateJson(
                            getName(), _authenticationProvider.isAuthenticated());
        } catch (JSONException exception) {
            // On failure initObj stays null and null is returned.
            DpsLog.e(DpsLogCategory.JS_BRIDGE, exception);
        }
        return initObj;
    }

    /**
     * Implement the service methods received from javascript.
     *
     * @param action The method name and arguments to invoke
     */
    @Override
    protected void call(JsApiAction action) {
        try {
            String method = action.data.getString("method");
            // Only displaySignIn is acted on, and only while signed out; any other method, or a
            // request made while signed in, is ignored without logging.
            if (method.equals("displaySignIn")
                    && !_authenticationProvider.isAuthenticated()) {
                final Activity currentActivity = MainApplication.getCurrentActivity();

                // The sign-in screen opens only when the current activity is a LibraryActivity; in
                // any other activity the request is dropped.
                if (currentActivity instanceof LibraryActivity) {
                    // showAuthentication touches the UI, which Android requires on the main
                    // thread; runOnUiThread runs it at once if already there, otherwise queues it.
                    currentActivity.runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ((LibraryActivity) currentActivity).showAuthentication();
                                }
                            });
                }
            }
        } catch (JSONException exception) {
            DpsLog.w(DpsLogCategory.JS_BRIDGE, exception, "Method not found on call action");
        }
    }

    private JSONObject getTokenUpdateJson(String path) throws JSONException {
        return getUpdateJson(path, null);
    }

    /**
     * A null isAuthenticated omits both isUserAuthenticated and userName, while token is always
     * written, as an empty string when there is no token or no EntitlementService. For example, a
     * provider that is not an EntitlementService with isAuthenticated true gives update
     * {isUserAuthenticated: true, userName: "", token: ""}.
     */
    private JSONObject getUpdateJson(String path, Boolean isAuthenticated)
            throws JSONException {
        JSONObject obj = new JSONObject();
        JSONObject update = new JSONObject();

        String username = null;
        String token = null;

        if (_authenticationProvider instanceof EntitlementService) {
            EntitlementService entitlementService = (EntitlementService) _authenticationProvider;
            token = entitlementService.getToken();
            username = entitlementService.getUserName();
        }

        obj.put("path", path);
        if (isAuthenticated != null) {
            update.put("isUserAuthenticated", isAuthenticated);
            update.put("userName", (username != null) ? username : "");
        }
        update.put("token", (token != null) ? token : "");
        obj.put("update", update);

        return obj;
    }
}
