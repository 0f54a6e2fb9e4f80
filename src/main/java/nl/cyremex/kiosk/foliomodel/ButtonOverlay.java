/*
 * Data of a button overlay: the images for its normal and pressed looks in each orientation, and
 * the bindings that OverlayBindingActionService runs on a click. The id is set at construction.
 */
package nl.cyremex.kiosk.foliomodel;

import java.util.ArrayList;
import java.util.List;

/** A button with a normal and a pressed image that runs its bindings. */
public class ButtonOverlay extends Overlay {

    public final List<OnEventOverlayBinding> bindings = new ArrayList<OnEventOverlayBinding>();
    public Asset portraitNormalAsset;
    public Asset landscapeNormalAsset;
    public Asset portraitDownAsset;
    public Asset landscapeDownAsset;

    public ButtonOverlay(String id) {
        this.id = id;
    }
}
