/*
 * Robolectric tests of the JavaScript bridge DpsWebViewJavascriptInterface. A page calls start to
 * get the initial state of the four services, sends JSON messages through call, and receives
 * pushed updates as kioskUpdate scripts run in its web view. Setup attaches the bridge to a
 * WebView whose evaluateJavascript is overridden: each pushed script is parsed into one JSON
 * object and collected, so tests check exactly what the page would receive. Services come from the
 * application graph. Network state, settings and installed apps are faked through Robolectric
 * shadows, and sign-in runs against a local SignInServer.
 */
package nl.cyremex.kiosk.jsapi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import nl.cyremex.kiosk.LibraryActivity;
import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.entitlement.EntitlementService;
import nl.cyremex.kiosk.stubs.AnalyticsService;
import nl.cyremex.kiosk.stubs.SignInServer;
import nl.cyremex.kiosk.webview.DpsWebViewJavascriptInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A trusted page reaches the four services through the bridge object of its web view. */
@RunWith(RobolectricTestRunner.class)
public class JsApiTest {

    private Application _app;
    /**
     * Every update pushed to the test's page, in order, each holding its service name under
     * "path".
     */
    private final List<JSONObject> _updates = new ArrayList<>();
    private DpsWebViewJavascriptInterface _page;

    @Before
    public void attachBridge() {
        _app = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(_app) {
            @Override
            public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
                String prefix = "window.kioskUpdate && window.kioskUpdate(";
                // Any script that is not a kioskUpdate call fails the test.
                assertTrue(script, script.startsWith(prefix));
                // kioskUpdate("service", {"update": ...}): kept as one message with its path.
                String args = script.substring(prefix.length(), script.length() - 1);
                // The first ", " splits the name from the payload. This relies on the service name
                // not containing that pair.
                int comma = args.indexOf(", ");
                try {
                    // Wrapping the quoted name in brackets lets JSONArray unquote it. The payload
                    // object then gets the name added as "path".
                    _updates.add(json(args.substring(comma + 2)).put("path", new JSONArray("[" + args.substring(0, comma) + "]").getString(0)));
                } catch (JSONException e) {
                    throw new AssertionError(e);
                }
            }
        };
        DpsWebViewJavascriptInterface.attach(webView);
        // attach registers the bridge under NAME. The shadow returns the same object the page
        // would call.
        _page = (DpsWebViewJavascriptInterface) shadowOf(webView).getJavascriptInterface(DpsWebViewJavascriptInterface.NAME);
    }

    @Test
    public void pageStartGetsRealDeviceNetworkAndConfigurationValues() throws Exception {
        // Fixes ANDROID_ID so that the reported deviceId is known in advance.
        Settings.Secure.putString(_app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        setNetwork(ConnectivityManager.TYPE_WIFI, true);

        Map<String, JSONObject> init = new HashMap<>();
        // start returns a JSON array of objects, each with a "path" and, when present, an
        // "update".
        JSONArray array = new JSONArray(_page.start());
        for (int i = 0; i < array.length(); i++) {
            init.put(array.getJSONObject(i).getString("path"), array.getJSONObject(i).optJSONObject("update"));
        }
        assertEquals(4, init.size());
        JSONObject device = init.get("deviceService");
        assertEquals("device-1", device.getString("deviceId"));
        assertEquals("WIFI", device.getString("networkType"));
        assertTrue(device.getBoolean("isOnline"));
        // No store app offers billing here.
        assertFalse(device.getBoolean("isPurchasingEnabled"));
        assertEquals("nl.cyremex.kiosk", init.get("configurationService").getString("applicationID"));
        assertEquals(MainApplication.VIEWER_VERSION, init.get("configurationService").getString("adobeApplicationVersion"));
        assertFalse(init.get("authenticationService").getBoolean("isUserAuthenticated"));
    }

    @Test
    public void trackCustomEventReachesTheAnalyticsService() {
        _page.start();
        // org.json accepts single-quoted strings, which keeps these messages readable in Java.
        _page.call("{'path':'analyticsService','data':{'method':'trackCustomEvent','event':{'analyticsEvent':'customEvent3',"
                + "'variables':{'productId':'p1','customVariable2':'blue'}}}}");

        List<AnalyticsService.Event> events = AnalyticsService.getEvents();
        AnalyticsService.Event event = events.get(events.size() - 1);
        // The page's customEvent3 arrives under the analytics name CUSTOM_EVENT3.
        assertEquals("CUSTOM_EVENT3", event.name);
        assertEquals("p1", event.variables.get("productId"));
        assertEquals("blue", event.variables.get("customVariable2"));
        // Variables the page did not send, such as stackId, arrive as empty strings rather than
        // missing.
        assertEquals("", event.variables.get("stackId"));
    }

    @Test
    public void canOpenUrlAnswersWhetherAnInstalledAppOpensIt() throws Exception {
        _page.start();
        String call = "{'path':'configurationService','data':{'method':'canOpenURL','url':'https://example.com/','callbackId':'c1'}}";
        _page.call(call);
        // With no app installed to handle the URL, the answer is false, returned with the caller's
        // callbackId.
        assertLastUpdate("configurationService", "{'callbackId':'c1','urlCanBeOpened':false}");

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Registers an app that resolves a VIEW intent for that URL, so the same call now answers
        // true.
        shadowOf(_app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/")), browser);
        _page.call(call);
        assertTrue(last().getJSONObject("update").getBoolean("urlCanBeOpened"));
    }

    @Test
    public void callsThatDoNotFitAreDroppedWithoutReply() {
        _page.start();
        // The event count is taken before the calls and compared after them.
        int analyticsEvents = AnalyticsService.getEvents().size();
        // A missing field: canOpenURL without callbackId, an analytics event without variables.
        _page.call("{'path':'configurationService','data':{'method':'canOpenURL','url':'https://example.com/'}}");
        _page.call("{'path':'analyticsService','data':{'method':'trackCustomEvent','event':{'analyticsEvent':'customEvent1'}}}");
        // An unknown method, an unknown service, no data.
        _page.call("{'path':'configurationService','data':{'method':'openEverything'}}");
        _page.call("{'path':'analyticsService','data':{'method':'trackNothing','event':{'variables':{}}}}");
        _page.call("{'path':'noService','data':{'method':'canOpenURL'}}");
        _page.call("{'path':'configurationService'}");

        // None of these calls pushes any update, not even an error reply.
        assertEquals(Collections.emptyList(), _updates);
        assertEquals(analyticsEvents, AnalyticsService.getEvents().size());
    }

    @Test
    public void networkChangePushesAnUpdate() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI, true);
        _page.start();

        setNetwork(ConnectivityManager.TYPE_MOBILE, true);
        _app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The connectivity receiver runs on the main looper, so the looper must idle before the
        // update exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertLastUpdate("deviceService", "{'networkType':'MOBILE','isOnline':true}");

        setNetwork(ConnectivityManager.TYPE_MOBILE, false);
        _app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // A disconnected network reports UNKNOWN as its type, even though the faked type is
        // mobile.
        assertLastUpdate("deviceService", "{'networkType':'UNKNOWN','isOnline':false}");
    }

    @Test
    public void displaySignInShowsTheFormThatRefusesBadCredentialsAndSignsInGoodOnes() throws Exception {
        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().get();
        // The stub server listens on the port from the app's own sign-in server setting, so the
        // app's requests reach it.
        int port = Uri.parse(_app.getString(R.string.sign_in_server)).getPort();
        // A single known account. try-with-resources stops the server even if an assertion fails.
        try (SignInServer server = new SignInServer(port, Collections.singletonMap("reader", "secret"))) {
            // Started so the test's page also receives authentication updates, even though the
            // sign-in is triggered from the library page.
            _page.start();
            // The library's own page signs in through its bridge, as its link does.
            WebView page = (WebView) ((ViewGroup) library.findViewById(R.id.library_page)).getChildAt(0);
            DpsWebViewJavascriptInterface bridge = (DpsWebViewJavascriptInterface) shadowOf(page).getJavascriptInterface(DpsWebViewJavascriptInterface.NAME);
            assertEquals("file:///android_asset/library.html", shadowOf(page).getLastLoadedUrl());
            bridge.start();
            bridge.call("{'path':'authenticationService','data':{'method':'displaySignIn'}}");
            // Runs the fragment transaction that displaySignIn posts, so the form exists before it
            // is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Fragment form = library.getFragmentManager().findFragmentByTag("authentication");
            assertNotNull(form);
            View view = form.getView();
            TextView refusal = view.findViewById(R.id.sign_in_refused);

            signIn(view, "reader", "wrong");
            // The refusal text is set only after the round trip to the server.
            waitFor(() -> refusal.length() > 0);
            assertEquals(_app.getString(R.string.sign_in_refused), refusal.getText().toString());
            assertTrue(form.isAdded());
            // A refused sign-in keeps the form open and pushes nothing to the page.
            assertTrue(_updates.isEmpty());

            signIn(view, "reader", "secret");
            waitFor(() -> !form.isAdded());
            String token = MainApplication.getApplication().getApplicationGraph().get(EntitlementService.class).getToken();
            assertNotNull(token);
            // A good sign-in closes the form and pushes two updates: the signed-in state first,
            // then the token alone.
            assertEquals(2, _updates.size());
            JSONObject signedIn = _updates.get(0).getJSONObject("update");
            assertTrue(signedIn.getBoolean("isUserAuthenticated"));
            assertEquals("reader", signedIn.getString("userName"));
            assertEquals(token, signedIn.getString("token"));
            assertLastUpdate("authenticationService", "{'token':'" + token + "'}");
        }
    }

    private static void signIn(View form, String userName, String password) {
        ((TextView) form.findViewById(R.id.user_name)).setText(userName);
        ((TextView) form.findViewById(R.id.password)).setText(password);
        form.findViewById(R.id.sign_in).performClick();
    }

    /** Sign-in runs off the UI thread and answers on it: runs the UI thread until done. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 10 ms, about four seconds, sleeping so the sign-in thread can
        // progress.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void setNetwork(int type, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments are detailed state, network type, subtype 0, available, then state. Connected
        // and disconnected are mirrored in both states.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    private JSONObject last() {
        return _updates.get(_updates.size() - 1);
    }

    private void assertLastUpdate(String path, String update) throws Exception {
        assertEquals(path, last().getString("path"));
        // Both sides are serialized by org.json, so a single-quoted expectation compares equal to
        // the bridge's double-quoted output.
        assertEquals(json(update).toString(), last().getJSONObject("update").toString());
    }

    private static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            // Turns a parse failure into a test failure, so helpers need no checked exception.
            throw new AssertionError(e);
        }
    }
}
