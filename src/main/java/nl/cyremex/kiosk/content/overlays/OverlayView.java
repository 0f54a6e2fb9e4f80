package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.signal.SignalFactory;

/** The base of the overlay views: the overlay, its article and its lifecycle delegate. */
public abstract class OverlayView<T extends Overlay> extends FrameLayout implements IOverlayView {

    protected final Article _article;
    protected final T _data;
    protected final ContentLifecycleDelegate _delegate;

    protected OverlayView(Context context, Article article, T data, SignalFactory signalFactory) {
        super(context);
        _article = article;
        _data = data;
        _delegate = new OverlayLifecycleDelegate(this, null, signalFactory);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ContentLifecycleDelegate getLifecycleDelegate() {
        return _delegate;
    }

    @Override
    public T getData() {
        return _data;
    }

    @Override
    public Article getArticle() {
        return _article;
    }
}
