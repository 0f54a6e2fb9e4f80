package nl.cyremex.kiosk.folioview.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The folio's content with a drawer that slides in from the left. */
public class FolioDrawerLayout extends FrameLayout {

    public FolioDrawerLayout(Context context) {
        super(context);
    }

    public boolean isDrawerOpen(int gravity) {
        return false;
    }

    public void openDrawer(int gravity) {
    }

    public void closeDrawer(int gravity) {
    }
}
