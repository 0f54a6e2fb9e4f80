/*
 * Builds the library page's view: a fixed-height web view on the address in the library_page
 * string, given the JavaScript APIs before it loads. With no address the fragment has no view.
 */
package nl.cyremex.kiosk;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import nl.cyremex.kiosk.webview.DpsWebViewJavascriptInterface;

/**
 * The library's web content above the covers: the page that the library_page setting names, which
 * reaches the JavaScript APIs (its sign-in link calls displaySignIn). An empty setting shows no page.
 */
public class HtmlLibraryFragment extends Fragment {

    /**
     * Height of the page strip in density-independent pixels, turned into pixels in onCreateView.
     */
    private static final int PAGE_HEIGHT_DP = 120;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String page = getString(R.string.library_page);
        if (page.isEmpty()) {
            return null;
        }
        WebView webView = new WebView(getActivity());
        // Full width and fixed height: 120 dp at density 2.0 gives 240 pixels.
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                (int) (PAGE_HEIGHT_DP * getResources().getDisplayMetrics().density)));
        // Attached before loadUrl, so the interface is there when the page loads.
        DpsWebViewJavascriptInterface.attach(webView);
        webView.loadUrl(page);
        return webView;
    }
}
