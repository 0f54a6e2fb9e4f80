/*
 * Turns gestures into navigation and scrolling and decides which taps reach the activity. Flings
 * change article through the navigation controller, and vertical drags scroll the root when it is
 * a FolioDrawerLayout. Taps are first hit-tested against the root given by setRoot and go to the
 * unhandled listener only when no clickable content is under them. Without a root every tap counts
 * as unhandled; without an unhandled listener taps return false.
 */
package nl.cyremex.kiosk.folioview.gesture;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.folioview.controller.NavigationController;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.folioview.view.FolioDrawerLayout;

/**
 * The folio screen's gestures: a horizontal fling goes to the next or previous article (the other
 * way round in a right-bound folio); taps that no content under them handles go to the unhandled
 * listener. One shared instance, so the detector and the activity hold the same one.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final NavigationController _navigationController;
    private final FolioViewModel _viewModel;
    /**
     * May be null; then no tap counts as handled by content and vertical drags do not scroll.
     */
    private View _root;
    private GestureDetector.OnDoubleTapListener _unhandledListener;

    @Inject
    public FolioViewGestureListener(NavigationController navigationController, FolioViewModel viewModel) {
        _navigationController = navigationController;
        _viewModel = viewModel;
    }

    public void setRoot(View root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claims the gesture, so the detector goes on to report the fling or tap.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // Only flings faster sideways than up or down change article; a null start event means the
        // fling is ignored.
        if (start == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
            return false;
        }
        // Swiping left shows what comes after, unless the folio reads from right to left.
        int step = (end.getX() < start.getX()) ? 1 : -1;
        if (_viewModel.getCurrentFolio() != null && _viewModel.getCurrentFolio().isRightBinding()) {
            step = -step;
        }
        // Past the first or last article goToArticle does nothing, but the fling still counts as
        // handled.
        _navigationController.goToArticle(_navigationController.getCurrentIndex() + step);
        return true;
    }

    /** A vertical drag scrolls an article taller than the screen. */
    @Override
    public boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        // distanceY is the previous position minus the current one, so dragging the finger up
        // gives a positive value; it is rounded to whole pixels.
        if (Math.abs(distanceY) > Math.abs(distanceX) && _root instanceof FolioDrawerLayout) {
            ((FolioDrawerLayout) _root).scrollContent(Math.round(distanceY));
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Content under the tap wins; otherwise the tap is handled only if an unhandled listener
        // exists and returns true.
        return !handledByContent(e) && _unhandledListener != null && _unhandledListener.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return !handledByContent(e) && _unhandledListener != null && _unhandledListener.onDoubleTap(e);
    }

    /** Whether a clickable view of the content lies under the tap. */
    private boolean handledByContent(MotionEvent e) {
        // Raw screen coordinates are compared with each view's global visible rectangle.
        return _root != null && clickableAt(_root, (int) e.getRawX(), (int) e.getRawY());
    }

    private static boolean clickableAt(View view, int x, int y) {
        // Hidden or gone views, and everything in them, never take a tap.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        Rect bounds = new Rect();
        if (!view.getGlobalVisibleRect(bounds) || !bounds.contains(x, y)) {
            return false;
        }
        // Depth first: a clickable view ends the search before its children are checked, and a
        // child only counts inside its parent's visible area.
        if (view.isClickable()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickableAt(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
