package nl.cyremex.kiosk.library.operation;

import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Reads the articles of a folio in the background, the open one first. */
public class FolioParse extends Operation<FolioParse.Progress> {

    /** How far the parse is. */
    public static class Progress {
    }

    private final Folio _folio;

    public FolioParse(Folio folio, int openIndex, SignalFactory signalFactory) {
        super(signalFactory);
        _folio = folio;
    }

    public String getFolioId() {
        return _folio.getId();
    }
}
