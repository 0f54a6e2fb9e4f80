package nl.cyremex.kiosk.folioview.model;

import nl.cyremex.kiosk.foliomodel.VideoOverlay;

/** The state of a video overlay while its article is open. */
public class VideoOverlayViewModel extends ContentViewModel {

    private final VideoOverlay _overlay;

    public VideoOverlayViewModel(VideoOverlay overlay) {
        _overlay = overlay;
    }

    public VideoOverlay getOverlay() {
        return _overlay;
    }
}
