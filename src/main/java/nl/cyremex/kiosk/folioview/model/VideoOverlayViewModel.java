/*
 * Pairs a video overlay with the playback position saved when its view went away, so a later view
 * of the same overlay can resume there.
 */
package nl.cyremex.kiosk.folioview.model;

import nl.cyremex.kiosk.foliomodel.VideoOverlay;

/** A video overlay's state while its folio is open: where it was when its view went away. */
public class VideoOverlayViewModel extends ContentViewModel {

    private final VideoOverlay _overlay;
    /**
     * Volatile, so a position set on one thread is seen by reads on another; it is 0 until first
     * set.
     */
    private volatile int _position;

    public VideoOverlayViewModel(VideoOverlay overlay) {
        _overlay = overlay;
    }

    public VideoOverlay getOverlay() {
        return _overlay;
    }

    /** Milliseconds into the video. */
    public int getPosition() {
        return _position;
    }

    public void setPosition(int position) {
        _position = position;
    }
}
