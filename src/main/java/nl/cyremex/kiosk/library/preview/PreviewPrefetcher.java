package nl.cyremex.kiosk.library.preview;

import java.util.List;

import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;

/** Asks the provider for the previews of its folios ahead of need. */
public class PreviewPrefetcher {

    public PreviewPrefetcher(PreviewCache cache, FolioPreviewProvider provider, PreviewLoadPriority.PreviewLoadPriorityGenerator priorityGenerator,
            int portraitWidth, int landscapeWidth, List<Folio> folios, Orientation preferredOrientation, SignalFactory signalFactory,
            BackgroundExecutor executor) {
    }

    public void start() {
    }

    public void cancel() {
    }
}
