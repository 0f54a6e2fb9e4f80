package nl.cyremex.kiosk.library.preview;

import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;

/** Names one preview: of a folio, in an orientation, at a size. */
public class PreviewDescriptor {

    public final Folio folio;
    public final Orientation orientation;
    public final Dimension dimensions;

    public PreviewDescriptor(Folio folio, Orientation orientation, Dimension dimensions) {
        this.folio = folio;
        this.orientation = orientation;
        this.dimensions = dimensions;
    }
}
