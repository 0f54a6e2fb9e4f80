/*
 * Runs once at process start. It sets the static instance, builds the Dagger graph from
 * ApplicationModule and fills the static injections, then registers the activity tracker and
 * creates the LibraryModel. The static getters serve code that has no context or graph of its own.
 */
package nl.cyremex.kiosk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import dagger.ObjectGraph;

import nl.cyremex.kiosk.library.model.LibraryModel;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/**
 * The app's start: builds the object graph, fills the static injections and tracks the activity in
 * front.
 */
public class MainApplication extends Application {

    /** The viewer's version, as the JavaScript APIs report it. */
    public static final String VIEWER_VERSION = "1.0.0";

    private static MainApplication _application;

    private ObjectGraph _applicationGraph;

    private ActivityLifecycleService _activityLifecycleService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built: providers and BitmapFactory's constructor read it.
        _application = this;
        _applicationGraph = ObjectGraph.create(new ApplicationModule(this));
        // Static fields marked for injection are filled only after the graph exists, so they must
        // not be read before this.
        _applicationGraph.injectStatics();

        _activityLifecycleService = _applicationGraph.get(ActivityLifecycleService.class);
        // From here on the tracker gets every activity's callbacks, and getCurrentActivity reads
        // them.
        registerActivityLifecycleCallbacks(_activityLifecycleService);

        // The library loads the saved folios now, so a folio opened by id is there.
        _applicationGraph.get(LibraryModel.class);
    }

    public static MainApplication getApplication() {
        // Null until onCreate has run.
        return _application;
    }

    public static Context getAppContext() {
        return _application.getApplicationContext();
    }

    public ObjectGraph getApplicationGraph() {
        return _applicationGraph;
    }

    /** The activity in front, or null when none is resumed. */
    public static Activity getCurrentActivity() {
        // Reads through the static instance, so onCreate must have run first.
        return _application._activityLifecycleService.getCurrentActivity();
    }
}
