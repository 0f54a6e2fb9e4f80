package nl.cyremex.kiosk.library;

/** The cover of one folio in the library. */
public class CoverView {
}
