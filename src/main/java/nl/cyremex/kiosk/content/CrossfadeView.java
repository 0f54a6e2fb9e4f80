package nl.cyremex.kiosk.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Stacks a background, a foreground and a well-fit layer and fades to the sharpest that is ready. */
public class CrossfadeView extends FrameLayout implements IContent {

    private final ContentLifecycleDelegate _delegate;

    public CrossfadeView(Context context, LoadPriority.ContentType contentType, IContent background, IContent foreground, IContent wellFit,
            SignalFactory signalFactory, int index) {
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
