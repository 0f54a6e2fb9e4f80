package nl.cyremex.kiosk.content.overlays;

/**
 * Makes the animator sets of overlay animations; ApplicationModule binds one shared instance.
 */
public class AnimatorSetFactory {

    public AnimatorSetFactory() {
    }
}
