/*
 * The fields every overlay shares: its id, a description for automation, and its bounds per
 * orientation, which may be null.
 */
package nl.cyremex.kiosk.foliomodel;

import android.graphics.Rect;

/** An interactive element over an article's page, placed at its bounds for each orientation. */
public abstract class Overlay {

    public String id;
    public String contentDescriptionForAutomation;
    public Rect portraitBounds;
    public Rect landscapeBounds;
}
