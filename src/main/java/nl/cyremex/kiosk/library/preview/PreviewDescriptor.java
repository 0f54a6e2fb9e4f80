/*
 * Value key for one preview. The memory cache uses it as a HashMap key, and the disk cache matches
 * its fields against row columns. equals and hashCode compare folio id, orientation and
 * dimensions, so two descriptors built separately for the same preview are the same key.
 */
package nl.cyremex.kiosk.library.preview;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;

/**
 * Names one preview: of a folio, in an orientation, at a size. A height of 0 means the height that
 * keeps the image's proportions at that width.
 */
public class PreviewDescriptor {

    public final Folio folio;
    public final Orientation orientation;
    public final Dimension dimensions;

    public PreviewDescriptor(Folio folio, Orientation orientation, Dimension dimensions) {
        this.folio = folio;
        this.orientation = orientation;
        this.dimensions = dimensions;
    }

    // By folio id, so that requests made with a folio read again from its manifest still share one load.
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PreviewDescriptor)) {
            return false;
        }
        PreviewDescriptor other = (PreviewDescriptor) o;
        return folio.getId().equals(other.folio.getId()) && orientation == other.orientation && dimensions.equals(other.dimensions);
    }

    @Override
    public int hashCode() {
        // Combines the three parts with the usual multiply-by-31 scheme. It uses the same fields
        // as equals, so equal descriptors hash alike.
        return (folio.getId().hashCode() * 31 + orientation.hashCode()) * 31 + dimensions.hashCode();
    }

    /** The ids of the folios, as descriptors tell folios apart. */
    static Set<String> idsOf(List<Folio> folios) {
        Set<String> ids = new HashSet<String>();
        // Locks the list while iterating, as PreviewPrefetcher.start does, so callers that guard
        // the shared folio list with its own monitor see a consistent snapshot.
        synchronized (folios) {
            for (Folio folio : folios) {
                ids.add(folio.getId());
            }
        }
        return ids;
    }

    @Override
    public String toString() {
        return folio.getId() + " " + orientation + " " + dimensions.width + "x" + dimensions.height;
    }
}
