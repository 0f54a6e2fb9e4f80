package nl.cyremex.kiosk.folioview.gesture;

import android.view.GestureDetector;
import android.view.View;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The gestures of the folio screen. */
@Singleton
public class FolioViewGestureListener {

    @Inject
    public FolioViewGestureListener() {
    }

    public void setRoot(View root) {
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
    }
}
