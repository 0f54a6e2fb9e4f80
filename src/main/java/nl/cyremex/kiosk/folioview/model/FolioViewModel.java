/*
 * Holds the state of the open folio, which more than one thread uses: the folio and orientation in
 * volatile fields, and per-article maps of overlay view models behind the object's lock. Changing
 * the folio clears those maps. articleParsed fires the parsed-article signal, and a handler on the
 * activity-paused signal copies the intent's manifest name into the current folio.
 */
package nl.cyremex.kiosk.folioview.model;

import android.app.Activity;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.foliomodel.VideoOverlay;
import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/**
 * The folio being read, its orientation, and the view models of its overlays, kept per article and
 * overlay while the folio is open.
 */
@Singleton
public class FolioViewModel {

    private volatile Folio _currentFolio;
    private volatile Orientation _currentOrientation;
    /**
     * Both levels are keyed by object identity, so two equal but distinct article or overlay
     * objects get separate models.
     */
    private final Map<Article, Map<Overlay, ContentViewModel>> _overlayModels = new IdentityHashMap<Article, Map<Overlay, ContentViewModel>>();
    private final SignalFactory.SignalImpl<Article> _articleParsedSignal;

    @Inject
    public FolioViewModel(SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        _articleParsedSignal = signalFactory.createSignal();
        // FolioActivity hands the reader only the stream of the manifest that its intent names. The
        // folio read from it takes that name when the viewer pauses, before the folio is saved, so
        // that the library reads the same file at the next start.
        activityLifecycleService.getActivityPausedSignal().add(new Signal.Handler<Activity>() {
            @Override
            public void onDispatch(Activity activity) {
                String manifestName = activity.getIntent().getStringExtra("folio_manifest");
                // Reads the volatile field once, so the null check and the update act on the same
                // folio.
                Folio folio = _currentFolio;
                // Only a FolioActivity opened without a folioId extra but with a manifest name
                // renames the folio; any other paused activity is ignored.
                if (activity instanceof FolioActivity && activity.getIntent().getStringExtra("folioId") == null
                        && manifestName != null && folio != null) {
                    folio.setManifestName(manifestName);
                }
            }
        });
    }

    public Folio getCurrentFolio() {
        return _currentFolio;
    }

    /** Another folio, or none, drops the overlay view models of the one before. */
    public synchronized void setCurrentFolio(Folio folio) {
        // Runs under the same lock as getOverlay, so no model made for the old folio lands in the
        // maps after the clear.
        _currentFolio = folio;
        _overlayModels.clear();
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

    /** The view model of the overlay: a VideoOverlayViewModel for a video, else null. */
    public synchronized ContentViewModel getOverlay(Overlay overlay, Article article) {
        // The article's map is made on first use, even when no model results.
        Map<Overlay, ContentViewModel> models = _overlayModels.get(article);
        if (models == null) {
            models = new IdentityHashMap<Overlay, ContentViewModel>();
            _overlayModels.put(article, models);
        }
        ContentViewModel model = models.get(overlay);
        // Only video overlays get a model; for any other overlay null is returned every time and
        // nothing is stored. The same video overlay gets the same model until the folio changes.
        if (model == null && overlay instanceof VideoOverlay) {
            model = new VideoOverlayViewModel((VideoOverlay) overlay);
            models.put(overlay, model);
        }
        return model;
    }

    /** Dispatched, from the parsing thread, with each article once its own XML is read. */
    public Signal<Article> getArticleParsedSignal() {
        return _articleParsedSignal;
    }

    public void articleParsed(Article article) {
        _articleParsedSignal.dispatch(article);
    }
}
