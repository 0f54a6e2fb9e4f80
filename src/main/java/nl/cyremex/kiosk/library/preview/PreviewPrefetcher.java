/*
 * Builds one preview request per folio and orientation and submits them all to
 * FolioPreviewProvider at once, relying on descending priorities to keep them in order. start
 * snapshots the shared folio list under its lock, then walks the preferred orientation before the
 * other. Every future gets the release handler on its done signal and is kept so that cancel can
 * withdraw it. start and cancel share the object's lock, so cancel never sees half the futures
 * added.
 */
package nl.cyremex.kiosk.library.preview;

import java.util.ArrayList;
import java.util.List;

import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;

/**
 * Asks the provider for the previews of its folios ahead of need, the preferred orientation first.
 * The provider caches what the loads give; the prefetcher only lets go of its own references.
 */
public class PreviewPrefetcher {

    private final FolioPreviewProvider _provider;
    private final PreviewLoadPriority.PreviewLoadPriorityGenerator _priorityGenerator;
    private final int _portraitWidth;
    private final int _landscapeWidth;
    private final List<Folio> _folios;
    private final Orientation _preferredOrientation;
    private final List<FolioPreviewProvider.RequestFuture> _futures = new ArrayList<FolioPreviewProvider.RequestFuture>();

    public PreviewPrefetcher(PreviewCache cache, FolioPreviewProvider provider, PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
            int portraitWidth, int landscapeWidth, List<Folio> folios, Orientation preferredOrientation, SignalFactory signalFactory,
            BackgroundExecutor executor) {
        _provider = provider;
        _priorityGenerator = priorityGenerator;
        _portraitWidth = portraitWidth;
        _landscapeWidth = landscapeWidth;
        _folios = folios;
        _preferredOrientation = preferredOrientation;
    }

    /**
     * Submits every request at once: each gets a lower priority than the one before, so the
     * schedulers load them in this order, behind whatever a screen asks for.
     */
    public synchronized void start() {
        // The second pass uses whichever of the two orientations the caller did not prefer.
        Orientation other = _preferredOrientation == Orientation.PORTRAIT ? Orientation.LANDSCAPE : Orientation.PORTRAIT;
        List<Folio> folios;
        synchronized (_folios) {
            // Copied under the list's lock so the requests are built from one consistent snapshot
            // while the shared list may change.
            folios = new ArrayList<Folio>(_folios);
        }
        for (Orientation orientation : new Orientation[] { _preferredOrientation, other }) {
            int width = orientation == Orientation.PORTRAIT ? _portraitWidth : _landscapeWidth;
            // A width of 0 is an orientation nobody shows.
            for (int i = 0; width > 0 && i < folios.size(); i++) {
                FolioPreviewProvider.RequestFuture future = _provider.getPreviewFuture(
                        new PreviewDescriptor(folios.get(i), orientation, new Dimension(width, 0)), _priorityGenerator.next());
                // The handler is added before submit, so it is in place before any completion the
                // submit may cause.
                future.getDoneSignal().add(_releaseHandler);
                _futures.add(future);
                _provider.submit(future);
            }
        }
    }

    public synchronized void cancel() {
        for (FolioPreviewProvider.RequestFuture future : _futures) {
            // cancel(false) asks each future to stop without interrupting a running thread;
            // futures already done keep their result.
            future.cancel(false);
        }
        _futures.clear();
    }

    private final Signal.Handler<FolioPreviewProvider.RequestFuture> _releaseHandler = new Signal.Handler<FolioPreviewProvider.RequestFuture>() {
        @Override
        public void onDispatch(FolioPreviewProvider.RequestFuture future) {
            // resultOf gives null for a cancelled future, so only a delivered bitmap has its
            // reference released. The prefetcher never keeps a bitmap; it only causes the preview
            // to be loaded.
            RefCountedBitmap bitmap = RequestFulfiller.resultOf(future);
            if (bitmap != null) {
                bitmap.release();
            }
        }
    };
}
