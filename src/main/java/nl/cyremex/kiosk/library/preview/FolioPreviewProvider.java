package nl.cyremex.kiosk.library.preview;

import android.os.Process;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.PrioritizedTaskScheduler;

/**
 * Provides folio preview images. Requests are handed to request fulfillers
 * that work with a memory cache, a disk cache and a remote preview provider.
 */
@Singleton
public class FolioPreviewProvider {

    /**
     * The folios for which the preview should be cached in memory
     */
    private List<Folio> _foliosToCacheInMemory = null;

    /**
     * The folios for which the preview should be cached on disk
     */
    private List<Folio> _foliosToCacheOnDisk = null;

    /**
     * The width in pixels of portrait images requested
     */
    private int _portraitWidth = 0;

    /**
     * The width in pixels of landscape images requested
     */
    private int _landscapeWidth = 0;

    /**
     * The orientation used when determining folio caching priority
     */
    private Orientation _highPriorityOrientation = null;

    /**
     * Dependency factory
     */
    FolioPreviewProviderDependencyFactory _dependencyFactory;

    /**
     * Signal Factory
     */
    SignalFactory _signalFactory;

    /**
     * Background executor
     */
    BackgroundExecutor _executor;


    /**
     * The remote preview provider
     */
    private final PreviewProvider _remoteProvider;

    /**
     * The in memory preview cache
     */
    private final PreviewCache _memoryCache;

    /**
     * The disk preview cache
     */
    private final PreviewCache _diskCache;

    /**
     * Scheduler for remote preview loads
     */
    private PrioritizedTaskScheduler<PreviewLoadPriority> _remoteLoadScheduler;

    /**
     * Scheduler for disk preview loads
     */
    private PrioritizedTaskScheduler<PreviewLoadPriority> _diskLoadScheduler;

    /**
     * The prefetcher that fills the memory cache
     */
    private PreviewPrefetcher _memoryCachePrefetcher;

    /**
     * The prefetcher that fills the disk cache
     */
    private PreviewPrefetcher _diskCachePrefetcher;

    /**
     * The map of current descriptors to fulfillers
     */
    private final ConcurrentHashMap<PreviewDescriptor,RequestFulfiller> _descriptorToFulfillerMap
            = new ConcurrentHashMap<PreviewDescriptor, RequestFulfiller>();

    /**
     * Constructor used by injection
     */
    @Inject
    FolioPreviewProvider(FolioPreviewProviderDependencyFactory dependencyFactory,
                         SignalFactory signalFactory,
                         BackgroundExecutor executor) {

        // Caches and the remote provider are built once and held in final fields, so every
        // fulfiller created by this provider shares the same three instances.
        _dependencyFactory = dependencyFactory;
        _signalFactory = signalFactory;
        _executor = executor;
        _memoryCache = dependencyFactory.createMemoryCache();
        _diskCache = dependencyFactory.createDiskCache();
        _remoteProvider = dependencyFactory.createRemotePreviewProvider();

        // Set up the appropriate thread pools
        _remoteLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>(_executor,
                2,
                PrioritizedTaskScheduler.PreemptionOptions.ALLOWED);

        // Disk and remote loads get separate schedulers, so they queue and preempt independently.
        // Both are built with the same arguments.
        _diskLoadScheduler = new PrioritizedTaskScheduler<PreviewLoadPriority>(_executor,
                2,
                PrioritizedTaskScheduler.PreemptionOptions.ALLOWED);
    }

    /**
     * Creates a new RequestFuture from a preview descriptor. Once the desired
     * properties of the future are set the caller should call submit to queue the
     * descriptor and start retrieval of a preview bitmap.
     *
     * @param descriptor A descriptor representing the folio
     * @return A RequestFuture that can be used to retrieve a preview.
     */
    public RequestFuture getPreviewFuture(PreviewDescriptor descriptor, PreviewLoadPriority priority) {

        // The future is not queued here. Nothing is loaded until it is passed to submit().
        return new RequestFuture(new RequestCallable(), descriptor, priority, _signalFactory);
    }

    /**
     * Queues a request for processing.
     *
     * @param future The future generated via getPreviewFuture() that should be queued.
     */
    public void submit(RequestFuture future) {

        // Hook up cleanup
        future.getDoneSignal().add(_requestFutureCleanupHandler);

        // Determine if we need to create a new request fulfiller
        // or use and existing one based on the preview descriptor
        PreviewDescriptor descriptor = future.getDescriptor();
        // The map holds at most one fulfiller per descriptor, so concurrent requests for the same
        // preview share one load. The outer loop retries until the future is attached to a
        // fulfiller that is still accepting requests.
        RequestFulfiller fulfiller = null;
        boolean success = false;
        while(!success) {

            while(null == fulfiller) {

                // Check for existing fulfiller
                fulfiller = _descriptorToFulfillerMap.get(descriptor);
                if(null == fulfiller) {

                    // Create a new fulfiller for the given descriptor
                    fulfiller = new RequestFulfiller(descriptor,
                            _memoryCache,
                            _diskCache,
                            _remoteProvider,
                            _diskLoadScheduler,
                            _remoteLoadScheduler,
                            _signalFactory);

                    DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] No fulfiller found, creating new one [%s].",
                            Process.myTid(), descriptor, System.identityHashCode(fulfiller));

                    // Setup cleanup handler
                    fulfiller.getDoneSignal().add(_fulfillerDoneHandler);

                    // Create the new fulfiller
                    RequestFulfiller potentialCollision = _descriptorToFulfillerMap.putIfAbsent(descriptor, fulfiller);
                    // putIfAbsent lost the race. The fulfiller built above never received a
                    // future, so it is dropped. The next pass of the inner loop reads the winner
                    // from the map.
                    if(null != potentialCollision) {

                        // Somebody already added the same descriptor. Must get that one and use it.
                        // We may have to go back and repeat this process.
                        DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Failed to add fulfiller since current fulfiller [%s] was found. Starting over.",
                                Process.myTid(), descriptor, System.identityHashCode(potentialCollision));

                        // Oops, somebody else beat us to it. Cleanup and try again.
                        fulfiller.getDoneSignal().remove(_fulfillerDoneHandler);
                        fulfiller = null;
                    }
                }
                else {

                    DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Existing fulfiller [%s] found.",
                            Process.myTid(), descriptor, System.identityHashCode(fulfiller));
                }
            }

            // We now have a fulfiller, attempt to add the future
            success = fulfiller.addRequestFuture(future);
            // A false return means the fulfiller has already finished. Its done handler removes it
            // from the map, after which a later pass creates a fresh fulfiller.
            if(!success) {

                // Request did not succeed. The fulfiller has finished processing.
                // The descriptor should no longer be in the map. We will need to
                // try again.
                DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Failed to add future since fulfiller [%s] already finished. Starting over.",
                        Process.myTid(), descriptor, System.identityHashCode(fulfiller));

                fulfiller.getDoneSignal().remove(_fulfillerDoneHandler);
                fulfiller = null;
            }
            else {

                DpsLog.d(DpsLogCategory.PREVIEW_IMAGES, "[%s] [Preview Provider] [%s] Future added to fulfiller [%s].",
                        Process.myTid(), descriptor, System.identityHashCode(fulfiller));
            }
        }
    }

    /**
     * Sets the orientation to target during the high priority pre-caching phase
     *
     * @param orientation The orientation
     */
    public synchronized void setHighPriorityPrefetchingOrientation(Orientation orientation) {

        _highPriorityOrientation = orientation;

        // Consider the present folio configuration. This depends on the
        // set orientation and the two sets of available folios.
        resetBothPrefetchers();
    }

    /**
     * Sets the width of portrait folio orientation previews
     * that should be cached.
     *
     * @param width The width
     */
    public synchronized void setPortraitWidthToCache(int width) {

        // Handle initialization
        if(0 == _portraitWidth) {

            // A width of 0 counts as not yet set. The first non-zero value always restarts the
            // prefetchers.
            _portraitWidth = width;
            resetBothPrefetchers();
        }

        // Only restart the prefetching when the
        // width has changed.
        else if(_portraitWidth != width) {

            // Passing the current width again does nothing, so repeated calls do not cancel
            // prefetching that is already running.
            _portraitWidth = width;
            resetBothPrefetchers();
        }
    }

    /**
     * Sets the width of landscape folio orientation previews
     * that should be cached.
     *
     * @param width The width
     */
    public synchronized void setLandscapeWidthToCache(int width) {

        // As with the portrait width, only a change restarts the prefetching.
        if(_landscapeWidth != width) {

            _landscapeWidth = width;
            resetBothPrefetchers();
        }
    }

    /**
     * Sets the Folios for which preview images should be cached in memory.
     *
     * @param folios The list of folios that apply.
     */
    public synchronized void setFoliosToCacheInMemory(List<Folio> folios) {

        // Need to synchronize since the list will be used by another thread.
        _foliosToCacheInMemory = Collections.synchronizedList(folios);
        // synchronizedList wraps the caller's list without copying it. Changes the caller makes
        // through the original reference bypass the wrapper's lock.
        resetMemoryPrefetcher();
    }

    /**
     * Set the Folios for which preview images should be cached on disk.
     *
     * @param folios The list of folios that apply.
     */
    public synchronized void setFoliosToCacheOnDisk(List<Folio> folios) {

        // Need to synchronize since the list will be used by another thread.
        _foliosToCacheOnDisk = Collections.synchronizedList(folios);
        resetDiskPrefetcher();
    }

    /**
     * Stops all pre-caching and clears the memory cache.
     */
    public synchronized void stopCachingAndClearMemoryCache() {

        // Replacing the list, rather than clearing it, leaves any list still held by an earlier
        // prefetcher untouched. The disk folio list is kept, so finished loads can still be cached
        // on disk.
        _foliosToCacheInMemory = Collections.synchronizedList(new ArrayList<Folio>());

        // Stop both pre-caching threads
        if(null != _memoryCachePrefetcher) {

            _memoryCachePrefetcher.cancel();
        }
        if(null != _diskCachePrefetcher) {

            _diskCachePrefetcher.cancel();
        }

        // Trim down the memory cache
        try {

            // Trimming against the now-empty list lets the memory cache drop its previews.
            _memoryCache.trimCache(_foliosToCacheInMemory);
        }
        catch (InterruptedException ex) {
            // Nothing to do here
        }
    }

    /**
     * Restarts the memory prefetcher based on the latest configuration.
     */
    private synchronized void resetMemoryPrefetcher() {

        // Need to stop any existing prefetchers
        if(null != _memoryCachePrefetcher) {

            // The old prefetcher is always cancelled. If the configuration below is incomplete, no
            // replacement is started and the field keeps the cancelled instance.
            _memoryCachePrefetcher.cancel();
        }

        // Make sure current configuration would yield satisfactory results
        if(null != _highPriorityOrientation && null != _foliosToCacheInMemory && !_foliosToCacheInMemory.isEmpty()) {

            // At least one orientation needs a width. The other may still be 0 and is passed on
            // unchanged.
            if(_portraitWidth > 0 || _landscapeWidth > 0) {

                // Initialize a new prefetcher
                _memoryCachePrefetcher = _dependencyFactory.createPreviewPrefetcher(_memoryCache,
                        this,
                        new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.MEMORY_PRE_CACHE),
                        _portraitWidth,
                        _landscapeWidth,
                        _foliosToCacheInMemory,
                        _highPriorityOrientation);

                _memoryCachePrefetcher.start();
            }
        }
    }

    /**
     * Restarts the disk prefetcher based on the latest configuration.
     */
    private synchronized void resetDiskPrefetcher() {

        // Need to stop any existing prefetchers
        if(null != _diskCachePrefetcher) {

            _diskCachePrefetcher.cancel();
        }

        // Make sure current configuration would yield satisfactory results
        if(null != _highPriorityOrientation && null != _foliosToCacheOnDisk && !_foliosToCacheOnDisk.isEmpty()) {

            if(_portraitWidth > 0 || _landscapeWidth > 0) {

                // Initialize a new prefetcher
                _diskCachePrefetcher = _dependencyFactory.createPreviewPrefetcher(_diskCache,
                        this,
                        new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.DISK_PRE_CACHE),
                        _portraitWidth,
                        _landscapeWidth,
                        _foliosToCacheOnDisk,
                        _highPriorityOrientation);

                // Same rules as the memory prefetcher, but using the disk cache, the disk folio
                // list and the DISK_PRE_CACHE load reason.
                _diskCachePrefetcher.start();
            }
        }
    }

    /**
     * Restarts all the prefetchers based on the latest configuration.
     */
    private synchronized void resetBothPrefetchers() {

        // Memory is restarted before disk. Both read the same orientation and width fields under
        // this object's lock.
        resetMemoryPrefetcher();
        resetDiskPrefetcher();
    }


    /**
     * A descriptor matches only if its width equals the configured width for its own orientation.
     * For example, with a portrait width of 768, a 1024-wide portrait preview does not match.
     */
    private synchronized boolean descriptorMatchesCurrentConfiguration(PreviewDescriptor descriptor) {

        if(descriptor.orientation == Orientation.PORTRAIT &&
                descriptor.dimensions.width == _portraitWidth) {

            return true;
        }

        return descriptor.orientation == Orientation.LANDSCAPE &&
                descriptor.dimensions.width == _landscapeWidth;
    }

    /**
     * The retain is taken before the task is queued, and done() releases it. FutureTask calls
     * done() after success, exception or cancellation, so the count stays balanced.
     */
    private synchronized void cacheInBackgroundThread(final RefCountedBitmap bitmap,
                                                      final PreviewDescriptor descriptor,
                                                      final PreviewCache cache) {

        // Ensure that the bitmap does not get deleted beneath us while caching is in progress
        bitmap.retain();

        // Cache in a background thread
        _executor.execute(new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                cache.cachePreview(bitmap, descriptor);
                return null;
            }
        }) {

            @Override
            protected void done() {

                bitmap.release();
            }
        });
    }


    /**
     * Cleanup handler to run after the fulfiller finishes
     */
    private Signal.Handler<RequestFulfiller.Result> _fulfillerDoneHandler =
            new Signal.Handler<RequestFulfiller.Result>() {

        @Override
        public void onDispatch(RequestFulfiller.Result result) {

            // Extract out descriptor
            RequestFulfiller fulfiller = result.fulfiller;
            // The done handler detaches itself first, so it fires once per fulfiller.
            PreviewDescriptor descriptor = fulfiller.getDescriptor();

            // Cleanup the fulfiller
            fulfiller.getDoneSignal().remove(this);
            // The two-argument remove only deletes the entry if it still maps to this fulfiller,
            // so a newer fulfiller registered for the same descriptor stays in place.
            _descriptorToFulfillerMap.remove(descriptor, fulfiller);

            // Cache the bitmap in the appropriate place
            RefCountedBitmap bitmap = result.previewBitmap;
            if(null != bitmap) {

                // This retain keeps the bitmap alive while the lock is awaited. Each cache task
                // takes its own retain, and the release below balances this one.
                bitmap.retain();
                synchronized(FolioPreviewProvider.this) {

                    // Only previews at the configured widths are stored, so on-demand loads at
                    // other sizes never enter either cache.
                    if (descriptorMatchesCurrentConfiguration(descriptor)) {

                        if (null != _foliosToCacheInMemory) {

                            if (_foliosToCacheInMemory.contains(descriptor.folio)) {

                                cacheInBackgroundThread(bitmap, descriptor, _memoryCache);
                            }
                        }

                        if (null != _foliosToCacheOnDisk) {

                            if (_foliosToCacheOnDisk.contains(descriptor.folio)) {

                                cacheInBackgroundThread(bitmap, descriptor, _diskCache);
                            }
                        }
                    }
                }

                bitmap.release();
            }
        }
    };


    /**
     * Cleanup handler for cancelled futures
     */
    private Signal.Handler<RequestFuture> _requestFutureCleanupHandler = new Signal.Handler<RequestFuture>() {

        @Override
        public void onDispatch(RequestFuture future) {

            // Cleanup future if necessary
            if(future.isCancelled()) {

                // Only the fulfiller currently mapped to this descriptor is told about the
                // cancellation. If it has already finished and been removed, nothing is done.
                RequestFulfiller fulfiller = _descriptorToFulfillerMap.get(future.getDescriptor());
                if(null != fulfiller) {

                    fulfiller.removeRequestFuture(future);
                }
            }
        }
    };

    /****************************************
     * Embedded Types
     ***************************************/

    /**
     * Custom future class that holds additional information about the preview request.
     */
    public static class RequestFuture extends FutureTask<RefCountedBitmap> {

        /**
         * This field is set to null after setFinalResult(), so setFinalResult() may be called at
         * most once.
         */
        private volatile RequestCallable _callable;   // Will only be null once we are done
        private final PreviewDescriptor _descriptor;
        private final PreviewLoadPriority _priority;
        private final SignalFactory.SignalImpl<RequestFuture> _doneSignal;

        RequestFuture(RequestCallable callable,
                      PreviewDescriptor descriptor,
                      PreviewLoadPriority priority,
                      SignalFactory signalFactory) {

            super(callable);

            _callable = callable;
            _descriptor = descriptor;
            _priority = priority;
            _doneSignal = signalFactory.createSignal();
        }

        /**
         * Sets the return value and completes the future.
         * @param result The value returned by this future.
         */
        public void setFinalResult(RefCountedBitmap result) {

            // Set the result in the callable so
            // that it can be retrieved by the future
            _callable.setFinalResult(result);
            // run() invokes the callable, which returns the bitmap stored above, and so completes
            // the future. FutureTask.run() does nothing if the future was already cancelled.
            run();

            // We will no longer need the callable
            // and super future should have it anyway
            _callable = null;
        }

        public PreviewLoadPriority getPriority() {
            return _priority;
        }

        public PreviewDescriptor getDescriptor() {
            return _descriptor;
        }

        public Signal<RequestFuture> getDoneSignal() {
            return _doneSignal;
        }

        /**
         * FutureTask calls done() on normal completion and on cancellation alike. The provider's
         * cleanup handler relies on this signal to detach cancelled futures.
         */
        @Override
        protected void done() {
            super.done();

            // When future is done notify signal
            _doneSignal.dispatch(this);
        }
    }

    /**
     * Future callable implementation that is used in conjunction with a RequestFuture
     */
    static class RequestCallable implements Callable<RefCountedBitmap> {

        /**
         * volatile because the value is written by the thread calling setFinalResult() and read in
         * call().
         */
        private volatile RefCountedBitmap _refCountedBitmap = null;

        @Override
        public RefCountedBitmap call() throws Exception {
            return _refCountedBitmap;
        }

        public void setFinalResult(RefCountedBitmap bitmap) {
            _refCountedBitmap = bitmap;
        }
    }
}
