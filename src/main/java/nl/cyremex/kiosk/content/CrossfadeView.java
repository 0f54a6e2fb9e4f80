/*
 * Stacks the given contents in one frame in the order background, foreground, well-fit, skipping
 * any that are null. Every layer starts invisible. When a layer's ready state changes, the shared
 * handler fades that layer in if it became ready to display and hides it otherwise. It then sets
 * the view's own ready state from all the layers. The view's own delegate handles each lifecycle
 * call itself, then passes it on to every layer.
 */
package nl.cyremex.kiosk.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.ReadyState;
import nl.cyremex.kiosk.folioview.controller.WindowLocation;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * Stacks a background, a foreground and a well-fit layer, each sharper than the one before, and
 * fades in each layer as it becomes ready, so the sharpest ready one is on top. Lifecycle calls go
 * to every layer; the view is as ready as its readiest layer.
 */
public class CrossfadeView extends FrameLayout implements IContent {

    /**
     * Length of the fade-in in milliseconds; hiding is immediate.
     */
    private static final int FADE_MILLIS = 250;

    /**
     * Back-to-front order, the same order the views are added, so later layers draw over earlier
     * ones.
     */
    private final List<IContent> _layers = new ArrayList<IContent>();
    /**
     * One handler is shared by all layers; the dispatched layer tells which one changed.
     */
    private final Signal.Handler<IContent> _layerReadyHandler = new Signal.Handler<IContent>() {
        @Override
        public void onDispatch(IContent layer) {
            onLayerReadyStateChanged(layer);
        }
    };
    private final ContentLifecycleDelegate _delegate;

    public CrossfadeView(Context context, LoadPriority.ContentType contentType, IContent background, IContent foreground, IContent wellFit,
            SignalFactory signalFactory, int index) {
        super(context);
        // Any of the three may be null; a null layer gets no view, no handler and no lifecycle
        // calls.
        for (IContent layer : new IContent[] {background, foreground, wellFit}) {
            if (layer != null) {
                _layers.add(layer);
                // Hidden until its own ready signal arrives, so an unloaded layer never covers a
                // ready one below it.
                layer.getView().setVisibility(INVISIBLE);
                addView(layer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                layer.getLifecycleDelegate().addReadyToDisplayHandler(_layerReadyHandler);
            }
        }
        _delegate = new ContentLifecycleDelegate(this, contentType, signalFactory) {
            @Override
            public void onInView() {
                // Each override updates this view's own state first and then forwards the call, so
                // the layers get it in back-to-front order.
                super.onInView();
                forLayers(new Consumer<ContentLifecycleDelegate>() {
                    @Override
                    public void accept(ContentLifecycleDelegate layer) {
                        layer.onInView();
                    }
                });
            }

            @Override
            public void onNear(int direction, WindowLocation location) {
                super.onNear(direction, location);
                forLayers(new Consumer<ContentLifecycleDelegate>() {
                    @Override
                    public void accept(ContentLifecycleDelegate layer) {
                        layer.onNear(direction, location);
                    }
                });
            }

            @Override
            public void onFar(int direction, WindowLocation location) {
                super.onFar(direction, location);
                forLayers(new Consumer<ContentLifecycleDelegate>() {
                    @Override
                    public void accept(ContentLifecycleDelegate layer) {
                        layer.onFar(direction, location);
                    }
                });
            }

            @Override
            public void onExitFar() {
                super.onExitFar();
                forLayers(new Consumer<ContentLifecycleDelegate>() {
                    @Override
                    public void accept(ContentLifecycleDelegate layer) {
                        layer.onExitFar();
                    }
                });
            }

            @Override
            public void onFocus() {
                super.onFocus();
                forLayers(new Consumer<ContentLifecycleDelegate>() {
                    @Override
                    public void accept(ContentLifecycleDelegate layer) {
                        layer.onFocus();
                    }
                });
            }

            @Override
            public void onUnfocus() {
                super.onUnfocus();
                forLayers(new Consumer<ContentLifecycleDelegate>() {
                    @Override
                    public void accept(ContentLifecycleDelegate layer) {
                        layer.onUnfocus();
                    }
                });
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

    /**
     * Applies the call to each layer's delegate, back to front.
     */
    private void forLayers(Consumer<ContentLifecycleDelegate> call) {
        for (IContent layer : _layers) {
            call.accept(layer.getLifecycleDelegate());
        }
    }

    private void onLayerReadyStateChanged(IContent layer) {
        View view = layer.getView();
        if (layer.getLifecycleDelegate().getReadyState() != ReadyState.READY_TO_DISPLAY) {
            // Stops any fade in progress; the next time the layer is ready, its fade starts again
            // from alpha 0.
            view.animate().cancel();
            view.setVisibility(INVISIBLE);
        } else if (view.getVisibility() != VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(VISIBLE);
            view.animate().alpha(1f).setDuration(FADE_MILLIS);
        }
        // Starts from NOT_READY and keeps the state latest in ReadyState's declaration order, so a
        // single layer in a later state, even the background, lifts the whole view to that state.
        ReadyState readiest = ReadyState.NOT_READY;
        for (IContent each : _layers) {
            ReadyState state = each.getLifecycleDelegate().getReadyState();
            if (state.compareTo(readiest) > 0) {
                readiest = state;
            }
        }
        // Recomputed on every change, so a layer that falls back lowers the view's state too.
        _delegate.setReadyState(readiest);
    }
}
