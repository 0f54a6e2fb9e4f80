/*
 * Tells a content's lifecycle on which side of the current article it lies.
 */
package nl.cyremex.kiosk.folioview.controller;

/** Where content is relative to the reader's window. */
public enum WindowLocation {
    BEFORE,
    AFTER
}
