/*
 * A web view that waits to load its page. The delegate's first state at NEAR or later sets LOADING
 * and loads the address, and the web client's page-finished callback sets READY_TO_DISPLAY. The
 * address is built once from the asset's URI and the optional anchor. JavaScript is on, and only
 * trusted content gets the app's JavaScript interface.
 */
package nl.cyremex.kiosk.content;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.LifecycleState;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.ReadyState;
import nl.cyremex.kiosk.foliomodel.HtmlAsset;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.webview.DpsWebViewJavascriptInterface;

/**
 * A web view on an HTML asset, at the named anchor when there is one. The page loads when the
 * content first comes near or into view and is ready once it has finished loading.
 */
public class HtmlAssetView extends WebView implements IContent {

    private final String _url;
    private final ContentLifecycleDelegate _delegate;
    /**
     * Never reset, so the page loads at most once and stays loaded when the content goes far.
     */
    private boolean _loadStarted;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean trusted,
            SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        // Only trusted content reaches the app's JavaScript APIs.
        if (trusted) {
            DpsWebViewJavascriptInterface.attach(this);
        }
        // Appends the anchor after a hash: URI U with anchor p2 gives U#p2, and a null anchor
        // leaves the URI unchanged.
        _url = (namedAnchor == null) ? asset.uri.toString() : asset.uri + "#" + namedAnchor;
        getSettings().setJavaScriptEnabled(true);
        // The folio's pages are local files, which a web view no longer opens by default.
        getSettings().setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs each time a page load finishes, including later navigation inside the page.
                _delegate.setReadyState(ReadyState.READY_TO_DISPLAY);
            }
        });
        // The client reads _delegate only after a load, and only this delegate starts one, so the
        // field is always set by then.
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory) {
            @Override
            protected void setState(LifecycleState state) {
                super.setState(state);
                // compareTo uses LifecycleState's declaration order: NEAR and every later state
                // start the load.
                if (!_loadStarted && state.compareTo(LifecycleState.NEAR) >= 0) {
                    _loadStarted = true;
                    setReadyState(ReadyState.LOADING);
                    loadUrl(_url);
                }
            }
        };
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentLifecycleDelegate getLifecycleDelegate() {
        return _delegate;
    }
}
