/*
 * Answers an out-of-memory decode by logging the overlay and its lifecycle state, then draining
 * the injected BitmapPool; it frees nothing else and does not retry the decode.
 */
package nl.cyremex.kiosk.content;

import nl.cyremex.kiosk.content.delegates.IContentLifecycle;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.image.BitmapPool;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Reacts to running out of memory while content decodes. */
@Singleton
public class MemoryManager {

    /**
     * Field-injected, so it is set only after the graph has built this object, not inside the
     * constructor.
     */
    @Inject
    BitmapPool _bitmapPool;

    @Inject
    public MemoryManager() {
    }

    public void onOutOfMemory(Overlay overlay, IContentLifecycle.LifecycleState state) {
        // The pool's free bitmaps are the memory nobody needs now; the next decode gets their room.
        DpsLog.w(DpsLogCategory.BITMAP_POOLING, "Out of memory decoding overlay %s (%s): draining the bitmap pool", overlay.id, state);
        _bitmapPool.drain();
    }
}
