package nl.cyremex.kiosk.content;

import nl.cyremex.kiosk.content.delegates.IContentLifecycle;
import nl.cyremex.kiosk.foliomodel.Overlay;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Reacts to running out of memory while content decodes. */
@Singleton
public class MemoryManager {

    @Inject
    public MemoryManager() {
    }

    public void onOutOfMemory(Overlay overlay, IContentLifecycle.LifecycleState state) {
    }
}
