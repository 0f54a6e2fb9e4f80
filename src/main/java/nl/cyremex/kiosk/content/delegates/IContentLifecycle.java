/*
 * Declares the moves a piece of content goes through (exit far, far, near, in view), its focus
 * changes, and a readiness query whose changes are told to registered handlers.
 */
package nl.cyremex.kiosk.content.delegates;

import nl.cyremex.kiosk.content.IContent;
import nl.cyremex.kiosk.folioview.controller.WindowLocation;
import nl.cyremex.kiosk.signal.Signal;

/** How content moves as the reader moves through a folio. */
public interface IContentLifecycle {

    /** Where the content is relative to what the reader sees, from farthest to in view. */
    enum LifecycleState {
        /**
         * Declaration order matters: OverlayView compares states with compareTo and counts NEAR
         * and later as close enough to be ready.
         */
        EXIT_FAR,
        FAR,
        NEAR,
        IN_VIEW
    }

    /** How ready the content is to show, in increasing readiness. */
    enum ReadyState {
        /**
         * OverlayView keeps the lowest of these by compareTo across its children, so this order
         * decides which readiness wins.
         */
        NOT_READY,
        LOADING,
        READY_TO_DISPLAY
    }

    void onInView();

    void onNear(int direction, WindowLocation location);

    void onFar(int direction, WindowLocation location);

    void onExitFar();

    void onFocus();

    void onUnfocus();

    ReadyState getReadyState();

    void addReadyToDisplayHandler(Signal.Handler<IContent> handler);

    void removeReadyToDisplayHandler(Signal.Handler<IContent> handler);
}
