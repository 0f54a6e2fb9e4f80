/*
 * Provides named thread factories and ways onto the UI thread, all through one Handler bound to
 * the main looper.
 */
package nl.cyremex.kiosk.utils.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ThreadUtils {

    private final Handler _mainHandler = new Handler(Looper.getMainLooper());

    @Inject
    public ThreadUtils() {
    }

    /** Threads named "name-1", "name-2", ... so that a thread dump tells the pools apart. */
    public static ThreadFactory getNamedThreadFactory(final String name) {
        return new ThreadFactory() {
            // Each factory keeps its own count, so the first thread of every pool ends in -1.
            private final AtomicInteger _count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, name + "-" + _count.incrementAndGet());
            }
        };
    }

    public boolean isMainThread() {
        // The check compares loopers, so a background thread with no looper also gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once on the UI thread, or posts there from any other thread. */
    public void runOnUiThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            _mainHandler.post(runnable);
        }
    }

    /**
     * Posts to the UI thread after delayMillis; with cancelPending, an earlier post of the same
     * runnable that has not run yet is dropped first.
     */
    public void postOnUiThread(Runnable runnable, int delayMillis, boolean cancelPending) {
        if (cancelPending) {
            // removeCallbacks matches by Runnable instance, so only an earlier post of this same
            // object is dropped.
            _mainHandler.removeCallbacks(runnable);
        }
        // Unlike runOnUiThread, this always posts, even when called on the UI thread.
        _mainHandler.postDelayed(runnable, delayMillis);
    }
}
