package nl.cyremex.kiosk.utils;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Helpers for playing media. */
@Singleton
public class MediaUtils {

    @Inject
    public MediaUtils() {
    }
}
