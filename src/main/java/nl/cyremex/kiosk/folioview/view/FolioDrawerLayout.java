package nl.cyremex.kiosk.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The folio's content with a drawer over its left side. The support library at hand has no
 * DrawerLayout, so this holds its drawer itself: open is shown, closed is gone.
 */
public class FolioDrawerLayout extends FrameLayout {

    private final View _drawer;

    public FolioDrawerLayout(Context context, View content, View drawer) {
        super(context);
        _drawer = drawer;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75f);
        addView(drawer, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        drawer.setVisibility(GONE);
    }

    /** Only the left drawer exists; any other gravity has none. */
    public boolean isDrawerOpen(int gravity) {
        return gravity == Gravity.LEFT && _drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        if (gravity == Gravity.LEFT) {
            _drawer.setVisibility(VISIBLE);
            _drawer.bringToFront();
        }
    }

    public void closeDrawer(int gravity) {
        if (gravity == Gravity.LEFT) {
            _drawer.setVisibility(GONE);
        }
    }
}
