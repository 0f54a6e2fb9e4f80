/*
 * An application-wide lifecycle listener. Resuming an activity makes it current, destroying the
 * current one clears it, and each pause is dispatched to subscribers on the calling thread. The
 * other callbacks are ignored.
 */
package nl.cyremex.kiosk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * Tracks the app's activities (MainApplication registers it): which one is in front, and a signal
 * when one pauses.
 */
@Singleton
public class ActivityLifecycleService implements Application.ActivityLifecycleCallbacks {

    private final SignalFactory.SignalImpl<Activity> _activityPausedSignal;

    /**
     * Volatile so that other threads see the latest resumed activity; it is null before any resume
     * and after the current activity is destroyed.
     */
    private volatile Activity _currentActivity;

    @Inject
    public ActivityLifecycleService(SignalFactory signalFactory) {
        _activityPausedSignal = signalFactory.createSignal();
    }

    public Signal<Activity> getActivityPausedSignal() {
        return _activityPausedSignal;
    }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        _currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A paused activity stays current until another one resumes or it is destroyed.
        _activityPausedSignal.dispatch(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so destroying a background activity leaves the front one in place.
        if (_currentActivity == activity) {
            _currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
