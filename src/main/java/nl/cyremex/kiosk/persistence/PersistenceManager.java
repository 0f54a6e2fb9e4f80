/*
 * The singleton gateway to the folio table. saveFolio flattens a Folio into a FolioRecord, upserts
 * it through the helper's DAO and then dispatches the folio on the saved signal. loadFolioRecords
 * returns every stored row, which callers can hand back to Folio.restore.
 */
package nl.cyremex.kiosk.persistence;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.ScrollPosition;
import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Saves the folio model in the app's database. */
@Singleton
public class PersistenceManager {

    private final ApplicationOpenHelper _helper;
    private final SignalFactory.SignalImpl<Folio> _folioSavedSignal;

    @Inject
    public PersistenceManager(ApplicationOpenHelper helper, SignalFactory signalFactory) {
        _helper = helper;
        _folioSavedSignal = signalFactory.createSignal();
    }

    /** Saves the folio's row, replacing an earlier one of the same id. */
    public void saveFolio(Folio folio) throws SQLException {
        ScrollPosition position = folio.getScrollPosition();
        // BEGINNING maps to -1; for example new ScrollPosition(3) stores 3, and new
        // ScrollPosition(0) stores 0.
        int focusIndex = ScrollPosition.BEGINNING.equals(position) ? FolioRecord.BEGINNING : position.getFocusIndex();
        getFolioDao().createOrUpdate(new FolioRecord(folio.getId(), folio.getRootUri().toString(), folio.getManifestName(), folio.isInstalled(),
                folio.isViewable(), folio.getVolumeId(), focusIndex));
        // Runs only after the row is written, so when createOrUpdate throws, the handlers are not
        // told.
        _folioSavedSignal.dispatch(folio);
    }

    public List<FolioRecord> loadFolioRecords() throws SQLException {
        // All rows, in no guaranteed order; an empty table gives an empty list.
        return getFolioDao().queryForAll();
    }

    /** Dispatched with each folio once it is saved. */
    public Signal<Folio> getFolioSavedSignal() {
        return _folioSavedSignal;
    }

    private Dao<FolioRecord, String> getFolioDao() throws SQLException {
        return _helper.getDao(FolioRecord.class);
    }
}
