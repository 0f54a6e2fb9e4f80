/*
 * Turns a rectangle into FrameLayout layout parameters, sizing a child to the rectangle and
 * offsetting it by margins from the frame's top-left corner.
 */
package nl.cyremex.kiosk.folioview.controller;

import android.graphics.Rect;
import android.widget.FrameLayout;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.utils.DeviceUtils;

/** Helpers of the folio view. */
@Singleton
public class FolioViewUtils {

    @Inject
    static DeviceUtils _deviceUtils;

    @Inject
    public FolioViewUtils() {
    }

    /** Places a view at its bounds within a FrameLayout. */
    public static FrameLayout.LayoutParams layoutParams(Rect bounds) {
        // Example: bounds (10, 20, 110, 70) give a 100 by 50 view with left margin 10 and top
        // margin 20.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
        params.leftMargin = bounds.left;
        params.topMargin = bounds.top;
        return params;
    }
}
