/*
 * Stacks the content at full size with a drawer pinned to the left in one FrameLayout. openDrawer
 * and closeDrawer only switch the drawer between visible and gone. scrollContent moves the content
 * vertically, clamped to the scaled height of the content's first child.
 */
package nl.cyremex.kiosk.folioview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The folio's content with a drawer over its left side. The support library at hand has no
 * DrawerLayout, so this holds its drawer itself: open is shown, closed is gone. The content scrolls
 * through the gesture listener, as its touches go to the folio's gestures.
 */
public class FolioDrawerLayout extends FrameLayout {

    private final View _content;
    private final View _drawer;

    public FolioDrawerLayout(Context context, View content, View drawer) {
        super(context);
        _content = content;
        _drawer = drawer;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Three quarters of the screen width: a 1080 px wide screen gives an 810 px drawer.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.75f);
        addView(drawer, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        drawer.setVisibility(GONE);
    }

    /** Scrolls the content up or down, within the height of the page it shows. */
    public void scrollContent(int dy) {
        View page = (_content instanceof ViewGroup && ((ViewGroup) _content).getChildCount() > 0) ? ((ViewGroup) _content).getChildAt(0) : null;
        // The limit is the page's height after its vertical scale, minus the content's height, and
        // never below 0. A 2000 px page at scale 1.5 in 1200 px of content gives 1800.
        int max = (page == null) ? 0 : Math.max(0, Math.round(page.getHeight() * page.getScaleY()) - _content.getHeight());
        // With no page the limit is 0, so any call scrolls back to the top.
        _content.scrollTo(0, Math.max(0, Math.min(max, _content.getScrollY() + dy)));
    }

    /** Only the left drawer exists; any other gravity has none. */
    public boolean isDrawerOpen(int gravity) {
        // Gravity.START is a different value from Gravity.LEFT, so here and below it counts as no
        // drawer.
        return gravity == Gravity.LEFT && _drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        if (gravity == Gravity.LEFT) {
            _drawer.setVisibility(VISIBLE);
            // Moves the drawer to the end of the children so it is drawn above the content.
            _drawer.bringToFront();
        }
    }

    public void closeDrawer(int gravity) {
        if (gravity == Gravity.LEFT) {
            _drawer.setVisibility(GONE);
        }
    }
}
