/*
 * Holds the current article index of one folio and a stack of the positions left behind.
 * goToArticle pushes the index it leaves and moves; goToLastSavedPosition pops and moves back
 * without pushing. Every move writes the index to the folio as its scroll position and then fires
 * the article-changed signal. setCurrentFolio must be called before any move.
 */
package nl.cyremex.kiosk.folioview.controller;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayDeque;
import java.util.Deque;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.LibraryActivity;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.ScrollPosition;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * Tracks the reader's article in the current folio. Going to another article saves the one it
 * leaves, so the reader can go back to it; the folio's scroll position follows the reader, so that
 * persisting the folio saves it.
 */
@Singleton
public class NavigationController {

    private final Context _context;
    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;
    private final SignalFactory.SignalImpl<Integer> _articleChangedSignal;

    /**
     * Last in, first out: going from 0 to 3 to 5 and then back twice visits 3 and then 0.
     */
    private final Deque<Integer> _savedPositions = new ArrayDeque<Integer>();
    private Folio _folio;
    private int _currentIndex;

    @Inject
    public NavigationController(Context context, SignalFactory signalFactory) {
        _context = context;
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
        _articleChangedSignal = signalFactory.createSignal();
    }

    /** Starts at the folio's saved position; a folio at its beginning opens at its first article in reading order. */
    public void setCurrentFolio(Folio folio) {
        _folio = folio;
        // The back history never crosses folios.
        _savedPositions.clear();
        if (folio.getScrollPosition().equals(ScrollPosition.BEGINNING)) {
            // Example: a right-bound folio of 10 articles at its beginning starts at 9.
            _currentIndex = folio.isRightBinding() ? folio.getArticles().size() - 1 : 0;
        } else {
            _currentIndex = folio.getScrollPosition().getFocusIndex();
        }
    }

    public int getCurrentIndex() {
        return _currentIndex;
    }

    /** Goes to the article, saving the position it leaves; an index outside the folio does nothing. */
    public void goToArticle(int index) {
        // Moving to the current article pushes nothing, so the stack never holds a step to the
        // same place.
        if (index >= 0 && index < _folio.getArticles().size() && index != _currentIndex) {
            _savedPositions.push(_currentIndex);
            moveTo(index);
            // Fired after the move, so listeners already see the new index.
            _newPositionSavedSignal.dispatch(null);
        }
    }

    public boolean canGoToPreviousReadingPosition() {
        return !_savedPositions.isEmpty();
    }

    public void goToLastSavedPosition() {
        if (!_savedPositions.isEmpty()) {
            // Nothing is pushed on the way back, so back steps never loop.
            moveTo(_savedPositions.pop());
            _navigatedBackSignal.dispatch(null);
        }
    }

    public void gotoLibrary() {
        // NEW_TASK lets a context that is not an activity start the activity; CLEAR_TOP finishes
        // any activities above an existing LibraryActivity instead of stacking a new one.
        _context.startActivity(new Intent(_context, LibraryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    /** Dispatched with the new article index whenever the reader moves. */
    public Signal<Integer> getArticleChangedSignal() {
        return _articleChangedSignal;
    }

    private void moveTo(int index) {
        _currentIndex = index;
        // The folio's position is set before the signal, so handlers that save the folio save the
        // new index.
        _folio.setScrollPosition(new ScrollPosition(index));
        _articleChangedSignal.dispatch(index);
    }
}
