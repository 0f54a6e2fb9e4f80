/*
 * Wraps an Android GestureDetector around the shared listener and hands it each touch event.
 */
package nl.cyremex.kiosk.folioview.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.inject.Inject;

/** Feeds the folio screen's touches to the shared FolioViewGestureListener. */
public class FolioViewGestureDetector {

    private final GestureDetector _detector;

    @Inject
    public FolioViewGestureDetector(Context context, FolioViewGestureListener listener) {
        _detector = new GestureDetector(context, listener);
        // Also registers the listener for double taps and confirmed single taps.
        _detector.setOnDoubleTapListener(listener);
    }

    public boolean onTouchEvent(MotionEvent event) {
        return _detector.onTouchEvent(event);
    }
}
