/*
 * Coordinates a single preview load shared by every request for the same descriptor. The first
 * addRequestFuture schedules a disk-scheduler task that tries the memory cache, then the disk
 * cache; if both miss, that task schedules a second task on the remote scheduler. Whichever path
 * ends the load, finish or removeRequestFuture, first sets _ending under the lock. Then end
 * dispatches the done signal and, under the lock again, sets _finished and takes the futures to
 * complete. _ending makes the load end only once, and _finished decides when new futures are
 * refused.
 */
package nl.cyremex.kiosk.library.preview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.PrioritizedTaskScheduler;

/**
 * Loads one preview for every request of it: from the memory cache, else the disk cache (both on the
 * disk scheduler), else the remote provider (on the remote scheduler). Each completed future holds
 * one reference of the bitmap, which its receiver releases.
 */
public class RequestFulfiller {

    /** What a fulfiller gives when it is done. */
    public static class Result {
        /**
         * The fulfiller tells the receiver which fulfiller ended. previewBitmap is null when no
         * source had the preview or the load was stopped.
         */
        public RequestFulfiller fulfiller;
        public RefCountedBitmap previewBitmap;
    }

    private final PreviewDescriptor _descriptor;
    private final PreviewCache _memoryCache;
    private final PreviewCache _diskCache;
    private final PreviewProvider _remoteProvider;
    private final PrioritizedTaskScheduler<PreviewLoadPriority> _diskScheduler;
    private final PrioritizedTaskScheduler<PreviewLoadPriority> _remoteScheduler;
    private final SignalFactory.SignalImpl<Result> _doneSignal;

    private final List<FolioPreviewProvider.RequestFuture> _futures = new ArrayList<FolioPreviewProvider.RequestFuture>();
    /**
     * Fixed by the first request; later requests join the running load at that priority, whatever
     * their own.
     */
    private PreviewLoadPriority _priority;
    /**
     * The task now queued or running. It is replaced when the load moves to the remote scheduler,
     * so a cancel reaches the current one.
     */
    private PrioritizedTaskScheduler<PreviewLoadPriority>.Task _task;
    // Set once by whoever ends the load; _finished only after the provider has been told.
    private boolean _ending;
    private boolean _finished;

    public RequestFulfiller(PreviewDescriptor descriptor, PreviewCache memoryCache, PreviewCache diskCache, PreviewProvider remoteProvider,
            PrioritizedTaskScheduler<PreviewLoadPriority> diskScheduler, PrioritizedTaskScheduler<PreviewLoadPriority> remoteScheduler,
            SignalFactory signalFactory) {
        _descriptor = descriptor;
        _memoryCache = memoryCache;
        _diskCache = diskCache;
        _remoteProvider = remoteProvider;
        _diskScheduler = diskScheduler;
        _remoteScheduler = remoteScheduler;
        _doneSignal = signalFactory.createSignal();
    }

    public PreviewDescriptor getDescriptor() {
        return _descriptor;
    }

    public Signal<Result> getDoneSignal() {
        return _doneSignal;
    }

    /** The bitmap of a completed future, null for a cancelled one. */
    public static RefCountedBitmap resultOf(FolioPreviewProvider.RequestFuture future) {
        try {
            return future.isCancelled() ? null : future.get();
        } catch (InterruptedException | ExecutionException e) {
            // A completed future does not wait, and its callable does not throw.
            return null;
        }
    }

    /**
     * Adds the future to those completed by this load; false once the load has finished and the
     * provider has been told, as FolioPreviewProvider.submit expects the fulfiller gone from its map then.
     */
    public synchronized boolean addRequestFuture(FolioPreviewProvider.RequestFuture future) {
        if (_finished) {
            return false;
        }
        _futures.add(future);
        // The first request starts the load, at its priority.
        if (_priority == null) {
            _priority = future.getPriority();
            load(_diskScheduler, _memoryCache, _diskCache);
        }
        return true;
    }

    /** Detaches a cancelled future; when none is left, the load stops. */
    public void removeRequestFuture(FolioPreviewProvider.RequestFuture future) {
        synchronized (this) {
            // Returns early when the future was not attached, when other requests still wait, or
            // when the load is already ending. Only the last detach goes on to stop the load.
            if (!_futures.remove(future) || !_futures.isEmpty() || _ending) {
                return;
            }
            // _ending is set together with the task cancel, so a run that still reaches finish
            // releases its bitmap and completes nothing.
            _task.cancel();
            _ending = true;
        }
        // A request that joined while the provider was told gets no preview: the load no longer runs.
        for (FolioPreviewProvider.RequestFuture joined : end(null)) {
            joined.setFinalResult(null);
        }
    }

    // Called with the lock held.
    private void load(final PrioritizedTaskScheduler<PreviewLoadPriority> scheduler, final PreviewProvider... sources) {
        // The sources are read in order on the scheduler's thread. An IOException moves on to the
        // next source, while an InterruptedException leaves run uncaught and ends this task.
        _task = scheduler.schedule(_priority, new PrioritizedTaskScheduler.Work() {
            @Override
            public void run() throws InterruptedException {
                for (PreviewProvider source : sources) {
                    RefCountedBitmap bitmap = null;
                    try {
                        bitmap = source.getPreview(_descriptor);
                    } catch (IOException e) {
                        DpsLog.w(DpsLogCategory.PREVIEW_IMAGES, e, "[%s] Preview not read from %s", _descriptor, source);
                    }
                    if (bitmap != null) {
                        finish(bitmap, source.getClass().getSimpleName());
                        return;
                    }
                }
                // Reached only when every source gave null or failed. On the remote scheduler
                // nothing is left, so the futures complete with null.
                if (scheduler == _remoteScheduler) {
                    finish(null, "nowhere");
                    return;
                }
                // The lock is taken again because load expects it to be held. Skipping when
                // _ending is set keeps a stopped load from starting its remote leg.
                synchronized (RequestFulfiller.this) {
                    if (!_ending) {
                        load(_remoteScheduler, _remoteProvider);
                    }
                }
            }
        });
    }

    /** Tells the provider, then completes every future, each with its own reference. */
    private void finish(RefCountedBitmap bitmap, String source) {
        synchronized (this) {
            if (_ending) {
                // The load was stopped while it read the bitmap.
                if (bitmap != null) {
                    bitmap.release();
                }
                return;
            }
            // From here on, removeRequestFuture and any late finish return early, so only this
            // call completes the futures.
            _ending = true;
        }
        List<FolioPreviewProvider.RequestFuture> futures = end(bitmap);
        DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] Preview from %s for %d request(s)", _descriptor, source, futures.size());
        for (FolioPreviewProvider.RequestFuture future : futures) {
            if (bitmap != null) {
                // One retain per future. With three futures and a bitmap that arrives at count 1,
                // the count climbs to 4, and the release below brings it to 3, one per receiver.
                bitmap.retain();
            }
            future.setFinalResult(bitmap);
            // A future cancelled meanwhile never hands out its reference.
            if (future.isCancelled() && bitmap != null) {
                bitmap.release();
            }
        }
        if (bitmap != null) {
            // Gives back the reference the source handed over, which no future owns.
            bitmap.release();
        }
    }

    /**
     * Tells the provider, which drops this fulfiller from its map, and only then refuses requests, so
     * that a refused one finds a new fulfiller; returns those to complete, which joined until then.
     */
    private List<FolioPreviewProvider.RequestFuture> end(RefCountedBitmap bitmap) {
        Result result = new Result();
        result.fulfiller = this;
        result.previewBitmap = bitmap;
        _doneSignal.dispatch(result);
        synchronized (this) {
            _finished = true;
            // The copy is taken in the same locked step that sets _finished, so every future added
            // before it is completed and every later one is refused.
            List<FolioPreviewProvider.RequestFuture> futures = new ArrayList<FolioPreviewProvider.RequestFuture>(_futures);
            _futures.clear();
            return futures;
        }
    }
}
