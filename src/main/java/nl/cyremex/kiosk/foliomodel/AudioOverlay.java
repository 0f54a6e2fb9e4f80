/*
 * Data of an audio overlay: the sound's URI, whether it starts on its own, and its start delay.
 */
package nl.cyremex.kiosk.foliomodel;

import android.net.Uri;

/** A sound with a play and pause control; it may start by itself, after its delay. */
public class AudioOverlay extends Overlay {

    public Uri audioUri;
    public boolean autoStart;
    public int autoStartDelay;
}
