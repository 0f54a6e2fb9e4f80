/*
 * Two empty nested classes with no fields or methods.
 */
package nl.cyremex.kiosk.content.overlays.binding;

/** Named by ApplicationModule's injects only; nothing in the app uses it. */
public class OverlayActionTasks {

    public static class OpenLinkActionTask {
    }

    public static class ParallelActionTask {
    }
}
