package nl.cyremex.kiosk.library.operation;

import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Makes the app's background operations. */
@Singleton
public class OperationFactory {

    @Inject
    public OperationFactory(SignalFactory signalFactory) {
        _signalFactory = signalFactory;
    }

    private final SignalFactory _signalFactory;

    public FolioParse createFolioParse(Folio folio, int openIndex) {
        return new FolioParse(folio, openIndex, _signalFactory);
    }
}
