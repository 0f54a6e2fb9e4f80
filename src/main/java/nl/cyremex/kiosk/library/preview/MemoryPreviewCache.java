package nl.cyremex.kiosk.library.preview;

import java.util.List;

import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.model.Folio;

/** Previews kept in memory. */
public class MemoryPreviewCache implements PreviewCache {

    @Override
    public void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor) {
    }

    @Override
    public void trimCache(List<Folio> folios) {
    }
}
