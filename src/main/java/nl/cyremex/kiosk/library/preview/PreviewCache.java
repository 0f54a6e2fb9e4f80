/*
 * A PreviewProvider that can also store a bitmap under a descriptor and drop the previews of
 * folios no longer listed. The memory and disk caches implement it.
 */
package nl.cyremex.kiosk.library.preview;

import java.util.List;

import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.model.Folio;

/** A cache of preview bitmaps; getPreview looks a preview up in it. */
public interface PreviewCache extends PreviewProvider {

    void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor);

    /** Drops the previews of folios not in the list. */
    void trimCache(List<Folio> folios) throws InterruptedException;
}
