/*
 * Data of a multi-state overlay: its states in order, each with an id and the overlays it shows.
 * It also holds the auto-start flag, the start delay and the slideshow interval.
 */
package nl.cyremex.kiosk.foliomodel;

import java.util.ArrayList;
import java.util.List;

/** Shows one of its states at a time; as a slideshow it steps through them. */
public class MultiStateOverlay extends Overlay {

    /** One state: the overlays it shows, placed within the container. */
    public static class State {
        public String id;
        public final List<Overlay> overlays = new ArrayList<Overlay>();
    }

    public final List<State> states = new ArrayList<State>();
    public boolean autoStart;
    public int autoStartDelay;
    /** Milliseconds each state shows in a slideshow. */
    public int slideshowInterval;
}
