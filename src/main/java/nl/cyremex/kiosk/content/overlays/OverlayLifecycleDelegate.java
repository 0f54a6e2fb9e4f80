/*
 * Extends the generic content lifecycle with two features for overlays. The first registers the
 * overlay with a binding service while it is in view, near or far, and removes the registration
 * when it leaves far range. The second is an optional auto-start: once the overlay is in view,
 * focused and free of visibility blockers, a DelayedStarter runs, waits the set delay, checks the
 * conditions again and calls the onAutoStart hook. Moving away, losing focus or a pause of a
 * FolioActivity cancels a pending start.
 */
package nl.cyremex.kiosk.content.overlays;

import android.app.Activity;

import java.util.concurrent.Executor;

import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.folioview.controller.WindowLocation;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

public class OverlayLifecycleDelegate extends ContentLifecycleDelegate {

    private final ActivityLifecycleService _activityLifecycleService;

    private boolean _autoStart;
    private int _autoStartDelay;
    /**
     * At most one starter exists at a time, and autoStart only makes one when this is null. A
     * starter that has already fired stays here until resetAutoStart, so it fires once per focus.
     */
    private DelayedStarter _starter;
    private Executor _executor;
    private OverlayBindingActionService _bindingService;
    
    private final Signal.Handler<Activity> _activityPausedHandler;

    // -----------------------------------------------------------------------
    // -- Constructors
    // -----------------------------------------------------------------------

    public OverlayLifecycleDelegate(IOverlayView content, OverlayBindingActionService bindingService, boolean autoStart, int autoStartDelay, Executor executor,
            ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(content, LoadPriority.ContentType.OVERLAY, signalFactory);
        
        _bindingService = bindingService;
        _autoStart = autoStart;
        _autoStartDelay = autoStartDelay;
        _executor = executor;

        // Both final fields are assigned on each branch. Without a lifecycle service, pauses of
        // the activity do not cancel auto-start.
        if (activityLifecycleService != null) {
            _activityLifecycleService = activityLifecycleService;
            _activityPausedHandler = new Signal.Handler<Activity>() {
                @Override
                public void onDispatch(Activity activity) {
                    if (activity instanceof FolioActivity) {
                        cancelAutoStart();
                    }
                }
            };
            // Registered once here as well as in each onInView, so the handler is active before
            // the overlay first comes into view.
            activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        } else {
            _activityLifecycleService = null;
            _activityPausedHandler = null;
        }

    }

    public OverlayLifecycleDelegate(IOverlayView content, boolean autoStart, int autoStartDelay, Executor executor, ActivityLifecycleService activityLifecycleService,
            SignalFactory signalFactory) {
        this(content, null, autoStart, autoStartDelay, executor, activityLifecycleService, signalFactory);
    }

    public OverlayLifecycleDelegate(IOverlayView content, OverlayBindingActionService bindingService, SignalFactory signalFactory) {
        // This form never auto-starts and has no executor and no pause handling.
        this(content, bindingService, false, 0, null, null, signalFactory);
    }

    // -----------------------------------------------------------------------
    // -- Overrides
    // -----------------------------------------------------------------------
    
    @Override
    public void onInView() {
        // Registers before the base class changes state, so the overlay is known to the binding
        // service when the in-view handling runs.
        registerWithBindingService();

        super.onInView();

        // A pause of the activity cancels the auto-start below, also after onExitFar removed the handler.
        if (_activityLifecycleService != null) {
            _activityLifecycleService.getActivityPausedSignal().add(_activityPausedHandler);
        }

        // Runs after super.onInView so that canAutoStart sees the IN_VIEW state.
        autoStart();
    }

    public void onAutoStart() {
    }

    /**
     * Outside IN_VIEW this only logs an error. Otherwise it cancels a pending auto-start so that
     * it cannot fire on top of the manual start.
     */
    public void manuallyStart() {
        if (_state != IContentLifecycle.LifecycleState.IN_VIEW) {
            DpsLog.e(DpsLogCategory.OVERLAYS, "OverlayLifecycleDelegate.manuallyStart(%s) _state(%s) != LifecycleState.IN_VIEW", _content.getClass().getSimpleName(), _state);
        } else {
            cancelAutoStart();
        }
    }

    @Override
    public void onNear(int direction, WindowLocation location) {
        registerWithBindingService();
        
        super.onNear(direction, location);

        // Dropping from in view to near means the overlay is no longer IN_VIEW, so a waiting start
        // is cancelled.
        cancelAutoStart();
    }

    @Override
    public void onFar(int direction, WindowLocation location) {
        registerWithBindingService();
        
        super.onFar(direction, location);

        cancelAutoStart();
    }

    @Override
    public void onExitFar() {
        // Leaving far range removes the pause handler and the binding registration; onInView adds
        // both back, and onNear and onFar the registration.
        super.onExitFar();

        cancelAutoStart();
      
        // The overlay leaves the binding service here, which balances the registration made on
        // entering far, near or in view.
        unregisterWithBindingService();
        
        if (_activityLifecycleService != null) {
            _activityLifecycleService.getActivityPausedSignal().remove(_activityPausedHandler);
        }
    }

    @Override
    public void onFocus() {
        super.onFocus();

        // Gaining focus may complete the three conditions, so auto-start is tried again.
        autoStart();
    }

    @Override
    public void onUnfocus() {
        super.onUnfocus();

        // Unlike cancelAutoStart, this also clears a starter that has already fired, so the next
        // focus can auto-start again.
        resetAutoStart();
    }

    @Override
    public boolean removeVisibilityBlocker(Object blocker) {
        boolean removed = super.removeVisibilityBlocker(blocker);

        // Removing the last blocker may be the missing condition, so auto-start is tried again
        // whether or not anything was removed.
        autoStart();

        return removed;
    }

    // -----------------------------------------------------------------------
    // -- Protected Methods
    // -----------------------------------------------------------------------

    protected boolean canAutoStart() {
        // All three must hold. After its wait, DelayedStarter checks them again.
        return _state == IContentLifecycle.LifecycleState.IN_VIEW && _isFocused && _visibilityBlockers.isEmpty();
    }

    // -----------------------------------------------------------------------
    // -- Private Methods
    // -----------------------------------------------------------------------

    private void autoStart() {
        // With a zero or negative delay and no executor, onAutoStart runs on the calling thread
        // before autoStart returns.
        if (_autoStart && _starter == null && canAutoStart()) {
            if (_autoStartDelay <= 0) {
                // Without a delay, run on the executor if there is one, otherwise inline
                _starter = new DelayedStarter(0);
                if (_executor != null) {
                    _executor.execute(_starter);
                } else {
                    _starter.run();
                }
            } else {
                // A positive delay is always handed to the executor, because the wait inside run
                // blocks whichever thread runs it.
                _starter = new DelayedStarter(_autoStartDelay);
                _executor.execute(_starter);
            }
        }
    }

    protected void resetAutoStart() {
        if (_starter != null) {
            _starter.cancel();
            _starter = null;
        }
    }

    private void cancelAutoStart() {
        if (_starter != null) {
            // cancel returns false once the starter has fired; _starter is then kept, which blocks
            // a second auto-start until resetAutoStart.
            if (_starter.cancel()) {
                _starter = null;
            }
        }
    }
    
    private void registerWithBindingService() {
        if (_bindingService != null) {
            // Casts the content to IOverlayView, so this delegate only works for content that
            // implements it.
            Article article = ((IOverlayView)_content).getArticle();
            Overlay overlay = ((IOverlayView)_content).getData();
            
            _bindingService.registerOverlay(article, overlay, _content.getView());
        }
    }
    
    private void unregisterWithBindingService() {
        if (_bindingService != null) {
            Article article = ((IOverlayView)_content).getArticle();
            Overlay overlay = ((IOverlayView)_content).getData();
            
            _bindingService.unregisterOverlay(article, overlay);
        }
    }

    /**
     * Both methods synchronize on the starter, so cancel's notifyAll wakes a waiting run early.
     * For example, with a 2000 ms delay and a cancel at 500 ms, run wakes, sees _canceled and
     * skips onAutoStart.
     */
    private class DelayedStarter implements Runnable {
        private int _delay;
        private boolean _canceled = false;
        private boolean _hasStarted = false;

        public DelayedStarter(int delay) {
            _delay = delay;
        }

        @Override
        public synchronized void run() {
            if (_delay > 0) {
                try {
                    // wait can return early from a notify, a spurious wakeup or an interrupt; the
                    // checks below decide either way.
                    wait(_delay);
                } catch (InterruptedException e) {
                    // Just backup in case we're interrupted
                }
            }

            // The conditions are checked again on the executor thread, because state, focus or
            // blockers may have changed during the wait.
            if (!_canceled && canAutoStart()) {
                _hasStarted = true;
                onAutoStart();
            }
        }

        public synchronized boolean cancel() {
            _canceled = true;
            notifyAll();

            // While onAutoStart runs, the monitor is held, so cancel waits for it to finish and
            // then returns false.
            return !_hasStarted;
        }
    }
}
