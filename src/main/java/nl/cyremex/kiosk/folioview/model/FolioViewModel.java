package nl.cyremex.kiosk.folioview.model;

import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The folio being read and its orientation. */
@Singleton
public class FolioViewModel {

    @Inject
    public FolioViewModel() {
    }

    private volatile Folio _currentFolio;
    private volatile Orientation _currentOrientation;

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    public void setCurrentFolio(Folio folio) {
        _currentFolio = folio;
    }

    public Orientation getCurrentOrientation() {
        return _currentOrientation;
    }

    public void setCurrentOrientation(Orientation orientation) {
        _currentOrientation = orientation;
    }

    public SupportedOrientations getOrientationToRequest() {
        return _currentFolio.getSupportedOrientations();
    }

    public Object getOverlay(Overlay overlay, Article article) {
        return null;
    }
}
