package nl.cyremex.kiosk.content;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Lets one medium play at a time. */
@Singleton
public class MediaPlaybackManager {

    @Inject
    public MediaPlaybackManager() {
    }
}
