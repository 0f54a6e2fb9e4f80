/*
 * Supplies the collaborators that FolioPreviewProvider needs: memory and disk preview caches, a
 * remote preview provider and preview prefetchers. It holds the shared services and threads the
 * relevant ones into each object it builds. Each create call returns a new object, so the caller
 * must keep what it gets. FolioPreviewProvider calls the three cache and provider methods once in
 * its constructor. It calls createPreviewPrefetcher again each time it restarts prefetching.
 */
package nl.cyremex.kiosk.library.preview;

import android.content.Context;

import java.io.File;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.distribution.DistributionService;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.persistence.ApplicationOpenHelper;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.FileUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.factories.StreamFactory;

/**
 * Factory for dependencies needed by the FolioPreviewProvider
 */
@Singleton
public class FolioPreviewProviderDependencyFactory {

    /**
     * Set only after construction, so the constructor must not call createDiskCache, which is the
     * one method that reads it.
     */
    @Inject
    ApplicationOpenHelper _helper;

    private final DistributionService _distributionService;
    private final SignalFactory _signalFactory;
    private final BackgroundExecutor _executor;
    private final FileUtils _fileUtils;
    private final BitmapFactory _bitmapFactory;
    private final StreamFactory _streamFactory;

    @Inject
    public FolioPreviewProviderDependencyFactory(SignalFactory signalFactory,
                                                 BackgroundExecutor executor,
                                                 FileUtils fileUtils,
                                                 BitmapFactory bitmapFactory,
                                                 StreamFactory streamFactory,
                                                 DistributionService distributionService) {

        _signalFactory = signalFactory;
        _executor = executor;
        _fileUtils = fileUtils;
        _bitmapFactory = bitmapFactory;
        _streamFactory = streamFactory;
        _distributionService = distributionService;
    }

    /**
     * Context.getDir creates the directory if it is missing, and MODE_PRIVATE keeps it private to
     * the app. This needs MainApplication's context to be available when it is called.
     */
    private static File getCacheDirectory() {

        Context context = MainApplication.getAppContext();
        return context.getDir("FolioPreviewProviderCache", Context.MODE_PRIVATE);
    }

    public PreviewCache createDiskCache() {

        // Every call builds another DiskPreviewCache over the same directory, so two instances
        // would share the same files.
        return new DiskPreviewCache(getCacheDirectory(),
                new DiskPreviewCache.RecordManager(_helper),
                _fileUtils,
                _streamFactory,
                _bitmapFactory,
                _executor);
    }

    public PreviewCache createMemoryCache() {

        // Takes no dependencies, and each call returns an independent, empty cache.
        return new MemoryPreviewCache();
    }

    public PreviewProvider createRemotePreviewProvider() {

        return new RemotePreviewProvider(_distributionService, _bitmapFactory);
    }

    /**
     * Returns a new, unstarted prefetcher each time. FolioPreviewProvider cancels the old one
     * itself before calling start on this one.
     */
    public PreviewPrefetcher createPreviewPrefetcher(PreviewCache previewCache,
                                                     FolioPreviewProvider previewProvider,
                                                     PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
                                                     int portraitWidth,
                                                     int landscapeWidth,
                                                     List<Folio> folios,
                                                     Orientation preferredOrientation) {

        // The factory adds its own signal factory and executor, so callers pass only the settings
        // for this run.
        return new PreviewPrefetcher(previewCache, previewProvider, priorityGenerator,
                portraitWidth, landscapeWidth, folios, preferredOrientation, _signalFactory, _executor);
    }
}
