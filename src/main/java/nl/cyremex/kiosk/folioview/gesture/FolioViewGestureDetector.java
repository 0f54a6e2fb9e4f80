package nl.cyremex.kiosk.folioview.gesture;

import android.view.MotionEvent;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Feeds the folio screen's touches to its gesture listener. */
@Singleton
public class FolioViewGestureDetector {

    @Inject
    public FolioViewGestureDetector() {
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
