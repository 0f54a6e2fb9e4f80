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
    protected LifecycleState _state = LifecycleState.EXIT_FAR;
    protected boolean _isFocused;
    protected final Set<Object> _visibilityBlockers = new HashSet<Object>();

    private ReadyState _readyState = ReadyState.NOT_READY;
    private final SignalFactory.SignalImpl<IContent> _readyToDisplaySignal;

    public ContentLifecycleDelegate(IContent content, LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        _content = content;
        _contentType = contentType;
        _readyToDisplaySignal = signalFactory.createSignal();
    }

    @Override
    public void onInView() {
        _state = LifecycleState.IN_VIEW;
    }

    @Override
    public void onNear(int direction, WindowLocation location) {
        _state = LifecycleState.NEAR;
    }

    @Override
    public void onFar(int direction, WindowLocation location) {
        _state = LifecycleState.FAR;
    }

    @Override
    public void onExitFar() {
        _state = LifecycleState.EXIT_FAR;
    }

    @Override
    public void onFocus() {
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

    @Override
    public void addReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.add(handler);
    }

    @Override
    public void removeReadyToDisplayHandler(Signal.Handler<IContent> handler) {
        _readyToDisplaySignal.remove(handler);
    }
}
