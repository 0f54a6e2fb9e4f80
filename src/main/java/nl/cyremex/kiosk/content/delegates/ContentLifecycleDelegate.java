/*
 * Records a lifecycle state, a focus flag and a ReadyState for one IContent. The on* callbacks all
 * go through setState, which subclasses such as OverlayView's delegate override to move children
 * and recount readiness. setReadyState signals the registered handlers only on a real change, and
 * it passes the content so that one handler shared by many contents knows which one changed.
 */
package nl.cyremex.kiosk.content.delegates;

import java.util.HashSet;
import java.util.Set;

import nl.cyremex.kiosk.content.IContent;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.folioview.controller.WindowLocation;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Moves one piece of content through its lifecycle and tells when its ready state changes. */
public class ContentLifecycleDelegate implements IContentLifecycle {

    protected final IContent _content;
    protected final LoadPriority.ContentType _contentType;
    /**
     * Starts at EXIT_FAR, the farthest state, until the first move arrives.
     */
    protected LifecycleState _state = LifecycleState.EXIT_FAR;
    protected boolean _isFocused;
    protected final Set<Object> _visibilityBlockers = new HashSet<Object>();

    // Set on the UI thread; ContentReadyHandler may read it from a dispatching thread.
    private volatile ReadyState _readyState = ReadyState.NOT_READY;
    private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;

    public ContentLifecycleDelegate(IContent content, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        _content = content;
        _contentType = contentType;
        // One signal per delegate; every handler added through addReadyToDisplayHandler hears
        // every ready-state change of this content.
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public void onInView() {
        setState(LifecycleState.IN_VIEW);
    }

    @Override
    public void onNear(int direction, WindowLocation location) {
        setState(LifecycleState.NEAR);
    }

    @Override
    public void onFar(int direction, WindowLocation location) {
        setState(LifecycleState.FAR);
    }

    @Override
    public void onExitFar() {
        setState(LifecycleState.EXIT_FAR);
    }

    public LifecycleState getState() {
        return _state;
    }

    /** Every move of the lifecycle passes here, so content loads or releases in one place. */
    protected void setState(LifecycleState state) {
        _state = state;
    }

    @Override
    public void onFocus() {
        // Focus is tracked apart from the lifecycle state and does not touch readiness.
        _isFocused = true;
    }

    @Override
    public void onUnfocus() {
        _isFocused = false;
    }

    /** Returns whether the blocker was there. */
    public boolean removeVisibilityBlocker(Object blocker) {
        return _visibilityBlockers.remove(blocker);
    }

    @Override
    public ReadyState getReadyState() {
        return _readyState;
    }

    /** A change tells the ready-to-display handlers, with the content. */
    public void setReadyState(ReadyState readyState) {
        // Setting the same value twice dispatches nothing, e.g. LOADING followed by LOADING
        // signals once.
        if (_readyState != readyState) {
            // Written before the dispatch, so a handler that calls getReadyState sees the new
            // value.
            _readyState = readyState;
            _readyToDisplaySignal.dispatch(_content);
        }
    }

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.remove(handler);
    }
}
