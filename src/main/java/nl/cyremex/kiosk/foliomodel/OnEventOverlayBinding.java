/*
 * Pairs an event type, fixed at construction and so far only CLICK, with the open-link action to
 * run.
 */
package nl.cyremex.kiosk.foliomodel;

/** Runs its action when its event happens on the overlay. */
public class OnEventOverlayBinding {

    public enum Type {
        CLICK
    }

    public final Type type;
    public OpenLinkAction action;

    public OnEventOverlayBinding(Type type) {
        this.type = type;
    }
}
