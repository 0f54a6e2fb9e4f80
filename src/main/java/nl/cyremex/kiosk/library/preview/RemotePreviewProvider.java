package nl.cyremex.kiosk.library.preview;

import nl.cyremex.kiosk.distribution.DistributionService;
import nl.cyremex.kiosk.image.BitmapFactory;

/** Loads a folio's preview from where the distribution service says it is. */
public class RemotePreviewProvider implements PreviewProvider {

    public RemotePreviewProvider(DistributionService distributionService, BitmapFactory bitmapFactory) {
    }
}
