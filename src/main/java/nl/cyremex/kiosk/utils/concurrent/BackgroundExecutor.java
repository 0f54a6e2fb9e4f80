/*
 * Runs background work on a fixed pool of four named threads, injected across the app as one
 * shared Executor.
 */
package nl.cyremex.kiosk.utils.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The app's pool for work off the UI thread: parsing, persisting, decoding and preview loads. Idle
 * threads end after a while, so an idle app holds none.
 */
@Singleton
public class BackgroundExecutor implements Executor {

    private static final int THREADS = 4;

    /**
     * Core and maximum are both four and the queue is unbounded, so a fifth task waits in the
     * queue instead of starting a thread, and no task is turned away for lack of room.
     */
    private final ThreadPoolExecutor _pool = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), ThreadUtils.getNamedThreadFactory("BackgroundExecutor"));

    @Inject
    public BackgroundExecutor() {
        // The 30 seconds given to the pool apply to core threads only once this is set; without it
        // the four threads would stay alive.
        _pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        _pool.execute(command);
    }
}
