/*
 * Holds the app-wide collaborators a folio parse needs, given once by injection. Each call builds
 * a new FolioParse from them plus the folio and open index the caller passes. @Singleton keeps one
 * factory per injector.
 */
package nl.cyremex.kiosk.library.operation;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Makes the app's background operations. */
@Singleton
public class OperationFactory {

    private final Context _context;
    private final FolioXmlReader _reader;
    private final FolioViewModel _viewModel;
    private final SignalFactory _signalFactory;

    @Inject
    public OperationFactory(Context context, FolioXmlReader reader, FolioViewModel viewModel, SignalFactory signalFactory) {
        _context = context;
        _reader = reader;
        _viewModel = viewModel;
        _signalFactory = signalFactory;
    }

    /**
     * Each call makes a fresh operation, which, like any Operation, may be started only once. The
     * content resolver is taken from the context at each call.
     */
    public FolioParse createFolioParse(Folio folio, int openIndex) {
        return new FolioParse(folio, openIndex, _reader, _context.getContentResolver(), _viewModel, _signalFactory);
    }
}
