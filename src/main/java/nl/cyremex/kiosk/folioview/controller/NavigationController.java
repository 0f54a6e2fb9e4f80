package nl.cyremex.kiosk.folioview.controller;

import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Tracks the reader's position in the folio and the positions to go back to. */
@Singleton
public class NavigationController {

    @Inject
    public NavigationController(SignalFactory signalFactory) {
        _newPositionSavedSignal = signalFactory.createSignal();
        _navigatedBackSignal = signalFactory.createSignal();
    }

    private final SignalFactory.SignalImpl<Void> _newPositionSavedSignal;
    private final SignalFactory.SignalImpl<Void> _navigatedBackSignal;

    public void setCurrentFolio(Folio folio) {
    }

    public Signal<Void> getNewPositionSavedSignal() {
        return _newPositionSavedSignal;
    }

    public Signal<Void> getNavigatedBackSignal() {
        return _navigatedBackSignal;
    }

    public boolean canGoToPreviousReadingPosition() {
        return false;
    }

    public void goToLastSavedPosition() {
    }

    public void gotoLibrary() {
    }
}
