/*
 * Data of a video overlay: the video URI, and whether and after what delay it starts on its own.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** A video; it may start by itself, after its delay in milliseconds. */
public class VideoOverlay extends Overlay {

    public Uri videoUri;
    public boolean autoStart;
    public int autoStartDelay;
}
