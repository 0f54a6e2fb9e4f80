/*
 * A FrameLayout that owns an OverlayLifecycleDelegate, whose setState passes each lifecycle move
 * down to every content added through addContent or follow. It then lets the subclass react in
 * onStateChanged and recomputes readiness. Readiness is the lowest ReadyState among the children,
 * held at NOT_READY until the overlay is NEAR or IN_VIEW, and each child's ready signal triggers a
 * recount. Subclasses build their content in their own constructors after this one, so the
 * delegate exists before any child is followed.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.content.IContent;
import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.LifecycleState;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.ReadyState;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.folioview.controller.WindowLocation;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;

/**
 * The base of the overlay views. Its lifecycle delegate moves the content it holds (images, web
 * pages, states) along with it, and it is ready once all that content is, or, holding none, as
 * soon as it comes near. An auto-start reaches start() on the UI thread.
 */
public abstract class OverlayView<T extends Overlay> extends FrameLayout implements IOverlayView {

    protected final Article _article;
    protected final T _data;
    protected final OverlayLifecycleDelegate _delegate;
    private final List<IContent> _children = new ArrayList<IContent>();
    /**
     * One handler for all children: any child's change just triggers a recount over all of them,
     * so which child changed is not needed.
     */
    private final Signal.Handler<IContent> _childReadyHandler = new Signal.Handler<IContent>() {
        @Override
        public void onDispatch(IContent child) {
            updateReadyState();
        }
    };

    protected OverlayView(Context context, Article article, T data, OverlayBindingActionService bindingService, boolean autoStart,
            int autoStartDelay, ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context);
        _article = article;
        _data = data;
        // The executor is looked up only for auto-start overlays; the others pass null.
        BackgroundExecutor executor = autoStart ? MainApplication.getApplication().getApplicationGraph().get(BackgroundExecutor.class) : null;
        _delegate = new OverlayLifecycleDelegate(this, bindingService, autoStart, autoStartDelay, executor, activityLifecycleService, signalFactory) {
            @Override
            public void onAutoStart() {
                // The starter runs on the executor; the view plays on the UI thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        OverlayView.this.start();
                    }
                });
            }

            @Override
            protected void setState(LifecycleState state) {
                // The super call comes first, so getState already returns the new state when the
                // children move and when updateReadyState runs.
                super.setState(state);
                // Children move in the order they were added.
                for (IContent child : _children) {
                    move(child.getLifecycleDelegate(), state);
                }
                onStateChanged(state);
                // Last, so it sees the children's new ready states and, with no children, the
                // overlay's own move: FAR to NEAR turns NOT_READY into READY_TO_DISPLAY.
                updateReadyState();
            }
        };
    }

    protected OverlayView(Context context, Article article, T data, SignalFactory signalFactory) {
        // No binding service, no auto-start and no activity lifecycle service; used by overlays
        // that only show content.
        this(context, article, data, null, false, 0, null, signalFactory);
    }

    /** Adds content that moves and readies with this overlay. */
    protected <C extends IContent> C addContent(C child, LayoutParams params) {
        addView(child.getView(), params);
        // The view is added before follow, which may at once move the child into the overlay's
        // current state.
        return follow(child);
    }

    /** Content shown elsewhere in this overlay that moves and readies with it. */
    protected <C extends IContent> C follow(C child) {
        _children.add(child);
        child.getLifecycleDelegate().addReadyToDisplayHandler(_childReadyHandler);
        // Catches the child up with the overlay, so content added while the overlay is IN_VIEW
        // starts IN_VIEW. Readiness is recounted only if the child's ready state then changes, or
        // when the overlay next moves.
        move(child.getLifecycleDelegate(), _delegate.getState());
        return child;
    }

    protected static LayoutParams fill() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Starts what the overlay plays, on the UI thread. */
    protected void start() {
    }

    /** Called on each move; an overlay that plays stops when it leaves the view. */
    protected void onStateChanged(LifecycleState state) {
    }

    /**
     * Direction 0 and WindowLocation.AFTER are always passed, whatever the overlay's own move was;
     * EXIT_FAR falls to the default branch.
     */
    private static void move(ContentLifecycleDelegate delegate, LifecycleState state) {
        switch (state) {
            case IN_VIEW:
                delegate.onInView();
                break;
            case NEAR:
                delegate.onNear(0, WindowLocation.AFTER);
                break;
            case FAR:
                delegate.onFar(0, WindowLocation.AFTER);
                break;
            default:
                delegate.onExitFar();
                break;
        }
    }

    private void updateReadyState() {
        // Uses enum order: NEAR and IN_VIEW start from READY_TO_DISPLAY, while EXIT_FAR and FAR
        // start from NOT_READY.
        ReadyState ready = (_delegate.getState().compareTo(LifecycleState.NEAR) >= 0) ? ReadyState.READY_TO_DISPLAY : ReadyState.NOT_READY;
        for (IContent child : _children) {
            ReadyState childReady = child.getLifecycleDelegate().getReadyState();
            // Keeps the lowest value. At NEAR with children READY_TO_DISPLAY and LOADING the
            // result is LOADING; at FAR it stays NOT_READY whatever the children report.
            if (childReady.compareTo(ready) < 0) {
                ready = childReady;
            }
        }
        // Dispatches only when the value differs, so repeated recounts send nothing new.
        _delegate.setReadyState(ready);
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
