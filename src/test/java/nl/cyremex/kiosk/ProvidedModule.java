/*
 * Lets a test extend the app's graph with plus and receive one injected instance of each bound
 * type in a single inject call.
 */
package nl.cyremex.kiosk;

import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Inject;

import nl.cyremex.kiosk.auth.AuthenticationProvider;
import nl.cyremex.kiosk.content.overlays.AnimatorSetFactory;
import nl.cyremex.kiosk.library.operation.DownloadManager;
import nl.cyremex.kiosk.persistence.ApplicationOpenHelper;

/** A test module added to the app's graph: it injects Provided, which takes each provided object. */
public class ProvidedModule {

    /**
     * Each field is a key that the app's graph must bind; if any one is unbound, inject fails.
     */
    public static class Provided {
        @Inject ApplicationOpenHelper helper;
        @Inject DownloadManager downloadManager;
        @Inject AnimatorSetFactory animatorSetFactory;
        @Inject ConnectivityManager connectivityManager;
        @Inject AuthenticationProvider authenticationProvider;
        @Inject ImageLoader imageLoader;
        @Inject ScheduledExecutorService scheduledExecutor;
    }
}
