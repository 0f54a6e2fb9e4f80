package nl.cyremex.kiosk.content;

import android.content.Context;
import android.view.View;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Shows one asset's bitmap, loaded through its renderer. */
public class AssetView<T extends Asset> extends View implements IContent {

    private final ContentLifecycleDelegate _delegate;

    public AssetView(Context context, T asset, RendererFactory.Renderer renderer, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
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
