package nl.cyremex.kiosk.folioview.model;

/** The base of the view models that keep an overlay's state while its folio is open. */
public class ContentViewModel {
}
