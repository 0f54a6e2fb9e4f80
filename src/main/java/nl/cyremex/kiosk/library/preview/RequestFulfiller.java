package nl.cyremex.kiosk.library.preview;

import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.PrioritizedTaskScheduler;

/** Loads one preview for every request of it. */
public class RequestFulfiller {

    /** What a fulfiller gives when it is done. */
    public static class Result {
        public RequestFulfiller fulfiller;
        public RefCountedBitmap previewBitmap;
    }

    private final PreviewDescriptor _descriptor;
    private final SignalFactory.SignalImpl<Result> _doneSignal;

    public RequestFulfiller(PreviewDescriptor descriptor, PreviewCache memoryCache, PreviewCache diskCache, PreviewProvider remoteProvider,
            PrioritizedTaskScheduler<PreviewLoadPriority> diskScheduler, PrioritizedTaskScheduler<PreviewLoadPriority> remoteScheduler,
            SignalFactory signalFactory) {
        _descriptor = descriptor;
        _doneSignal = signalFactory.createSignal();
    }

    public PreviewDescriptor getDescriptor() {
        return _descriptor;
    }

    public Signal<Result> getDoneSignal() {
        return _doneSignal;
    }

    public boolean addRequestFuture(FolioPreviewProvider.RequestFuture future) {
        return true;
    }

    public void removeRequestFuture(FolioPreviewProvider.RequestFuture future) {
    }
}
