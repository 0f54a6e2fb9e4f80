package nl.cyremex.kiosk.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.foliomodel.HtmlAsset;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/** A web view on an HTML asset. */
public class HtmlAssetView extends FrameLayout implements IContent {

    private final ContentLifecycleDelegate _delegate;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String namedAnchor, boolean trusted,
            SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory);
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
