/*
 * Keeps, under a lock, the pause runnable of whatever plays now. onStart runs the previous
 * runnable before recording the new one, and onStop clears it only for its owner.
 */
package nl.cyremex.kiosk.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Lets one medium play at a time: a medium that starts pauses the one playing before it. Each
 * medium is known by the runnable that pauses it.
 */
@Singleton
public class MediaPlaybackManager {

    private Runnable _playing;

    @Inject
    public MediaPlaybackManager() {
    }

    public synchronized void onStart(Runnable pause) {
        // A medium that starts again while already recorded does not pause itself.
        if (_playing != null && _playing != pause) {
            _playing.run();
        }
        _playing = pause;
    }

    public synchronized void onStop(Runnable pause) {
        if (_playing == pause) {
            _playing = null;
        }
    }
}
