/*
 * Builds one StateView per model state through OverlayFactory, stacks them and shows only the
 * index kept in the data store, so a rebuilt view resumes at the same state. The overlay views of
 * every state follow this container's lifecycle and readiness. start(), reached by auto-start,
 * schedules the slideshow task from PlaySlideshowTaskFactory, which advances the index in a cycle
 * and reposts itself. Leaving the view cancels it.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import nl.cyremex.kiosk.analytics.overlays.OverlayTracker;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.LifecycleState;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.foliomodel.MultiStateOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * Shows one of its states at a time; the article's data store keeps which, so a view built again
 * shows the same. An auto-started slideshow steps through the states until the overlay leaves the view.
 */
public class MultiStateOverlayView extends OverlayView<MultiStateOverlay> {

    /** Makes the task that shows the next state and comes back after the slideshow's interval. */
    public static class PlaySlideshowTaskFactory {

        Runnable create(final MultiStateOverlayView view) {
            return new Runnable() {
                @Override
                public void run() {
                    // The index is read from the store on each run, so the slideshow continues
                    // from whatever state is shown; with 4 states, index 3 goes to 0.
                    view.showState((view.getCurrentState() + 1) % view._states.size());
                    // Reposts itself until onStateChanged removes it.
                    view.postDelayed(this, view._data.slideshowInterval);
                }
            };
        }
    }

    private final List<StateView> _states = new ArrayList<StateView>();
    private final IOverlayDataStore _store;
    private final Runnable _slideshow;

    public MultiStateOverlayView(Article article, MultiStateOverlay data, IOverlayDataStore store, Context context, Orientation orientation,
            OverlayFactory overlayFactory, ActivityLifecycleService activityLifecycleService, PlaySlideshowTaskFactory slideshowTaskFactory,
            SignalFactory signalFactory, ThreadUtils threadUtils, OverlayBindingActionService bindingService) {
        super(context, article, data, bindingService, data.autoStart, data.autoStartDelay, activityLifecycleService, signalFactory);
        _store = store;
        // One tracker is shared by the views of all states.
        OverlayTracker tracker = new OverlayTracker();
        for (MultiStateOverlay.State state : data.states) {
            StateView stateView = overlayFactory.createStateView(context, article, state, store, orientation, tracker);
            _states.add(stateView);
            addView(stateView, fill());
            // Each state's content loads with the container, so a state shows at once.
            for (IOverlayView overlayView : stateView.getOverlayViews()) {
                // follow rather than addContent, because the StateView is already added as a child
                // view and only its overlays need to move and ready.
                follow(overlayView);
            }
        }
        // Created after the states are filled in; the task reads _states only when it runs.
        _slideshow = slideshowTaskFactory.create(this);
        // Applies the stored index, or 0 when none is kept, and writes it back to the store.
        showState(getCurrentState());
    }

    public int getCurrentState() {
        Object state = (_store == null) ? null : _store.getOverlayState(_data);
        // Anything but an Integer, null included, counts as state 0.
        return (state instanceof Integer) ? (Integer) state : 0;
    }

    public void showState(int index) {
        if (_store != null) {
            _store.setOverlayState(_data, index);
        }
        for (int i = 0; i < _states.size(); i++) {
            // The other states are hidden with INVISIBLE rather than removed, so each keeps its
            // loaded content.
            _states.get(i).setVisibility(i == index ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void start() {
        // One state or none has nothing to cycle, and none would make the modulo in the task
        // divide by zero.
        if (_states.size() > 1) {
            // Removing first stops a repeated start from queuing a second copy of the task.
            removeCallbacks(_slideshow);
            postDelayed(_slideshow, _data.slideshowInterval);
        }
    }

    @Override
    protected void onStateChanged(LifecycleState state) {
        // Any state other than IN_VIEW stops the slideshow on the state shown then.
        if (state != LifecycleState.IN_VIEW) {
            removeCallbacks(_slideshow);
        }
    }
}
