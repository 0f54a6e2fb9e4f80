/*
 * Data of an image-sequence overlay: its frames in order, how long each frame shows, and whether
 * and after what delay it starts on its own.
 */
package nl.cyremex.kiosk.foliomodel;

import java.util.ArrayList;
import java.util.List;

/** A sequence of images shown one after another; it may start by itself, after its delay. */
public class ImageSequenceOverlay extends Overlay {

    public final List<Asset> images = new ArrayList<Asset>();
    /** Milliseconds each image shows. */
    public int frameInterval;
    public boolean autoStart;
    public int autoStartDelay;
}
