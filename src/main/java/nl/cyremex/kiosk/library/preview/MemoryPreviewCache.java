/*
 * Maps each descriptor to a bitmap in a HashMap guarded by the object's lock, holding one
 * reference per entry. A hit is retained before it is returned, so the caller owns a reference of
 * its own. Storing retains the new bitmap and releases any bitmap it replaced, and trimming
 * releases what it removes.
 */
package nl.cyremex.kiosk.library.preview;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.model.Folio;

/** Previews kept in memory; the cache holds one reference of each. */
public class MemoryPreviewCache implements PreviewCache {

    private final Map<PreviewDescriptor, RefCountedBitmap> _previews = new HashMap<PreviewDescriptor, RefCountedBitmap>();

    @Override
    public synchronized RefCountedBitmap getPreview(PreviewDescriptor descriptor) {
        RefCountedBitmap bitmap = _previews.get(descriptor);
        if (bitmap != null) {
            bitmap.retain();
        }
        return bitmap;
    }

    @Override
    public synchronized void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor) {
        // Retained before the put, so putting the same bitmap again under its key (retain, then
        // release) never drops its count to zero.
        bitmap.retain();
        RefCountedBitmap replaced = _previews.put(descriptor, bitmap);
        if (replaced != null) {
            replaced.release();
        }
    }

    @Override
    public synchronized void trimCache(List<Folio> folios) {
        Set<String> kept = PreviewDescriptor.idsOf(folios);
        for (Iterator<Map.Entry<PreviewDescriptor, RefCountedBitmap>> it = _previews.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<PreviewDescriptor, RefCountedBitmap> entry = it.next();
            if (!kept.contains(entry.getKey().folio.getId())) {
                entry.getValue().release();
                it.remove();
            }
        }
    }
}
