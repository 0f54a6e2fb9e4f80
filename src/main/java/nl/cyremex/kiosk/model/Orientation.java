/*
 * The screen orientation, portrait or landscape, as DeviceUtils reports it.
 */
package nl.cyremex.kiosk.model;

public enum Orientation {
    PORTRAIT,
    LANDSCAPE
}
