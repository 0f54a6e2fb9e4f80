/*
 * Builds the folio map once, in its constructor. Each saved record's manifest is read again from
 * the record's root URI, and the folio is restored from the record. After that, a handler on the
 * persistence manager's saved signal adds or replaces folios by id.
 */
package nl.cyremex.kiosk.library.model;

import android.content.Context;
import android.net.Uri;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.persistence.FolioRecord;
import nl.cyremex.kiosk.persistence.PersistenceManager;
import nl.cyremex.kiosk.signal.Signal;

/**
 * The library's folios by id: the saved ones, each read again from the manifest it was opened from with what
 * was saved of it, and every folio saved since. MainApplication builds it when the app starts.
 */
@Singleton
public class LibraryModel {

    /**
     * Concurrent so the saved-signal handler can put while others read, without a lock.
     */
    private final Map<String, Folio> _folios = new ConcurrentHashMap<String, Folio>();

    @Inject
    public LibraryModel(Context context, PersistenceManager persistenceManager, FolioXmlReader folioXmlReader) {
        try {
            for (FolioRecord record : persistenceManager.loadFolioRecords()) {
                Uri root = Uri.parse(record.getRootUri());
                try {
                    // The manifest is found by appending the record's manifest name to its root;
                    // the root is passed to the reader as well.
                    Folio folio = folioXmlReader.readTopLevelFolioXml(
                            context.getContentResolver().openInputStream(Uri.withAppendedPath(root, record.getManifestName())), root);
                    folio.restore(record);
                    // A later folio with the same id replaces the earlier one.
                    _folios.put(folio.getId(), folio);
                } catch (Exception e) {
                    // A folio whose folder is gone or unreadable stays out of the library.
                    DpsLog.w(DpsLogCategory.DATABASE, e, "Saved folio %s can't be read from %s", record.getRootUri(), root);
                }
            }
        } catch (SQLException e) {
            // A failed load is only logged; the saved-signal handler below is still added.
            DpsLog.e(DpsLogCategory.DATABASE, e);
        }

        persistenceManager.getFolioSavedSignal().add(new Signal.Handler<Folio>() {
            @Override
            public void onDispatch(Folio folio) {
                _folios.put(folio.getId(), folio);
            }
        });
    }

    public Map<String, Folio> getFolios() {
        // The live map, not a copy: callers see later saves.
        return _folios;
    }
}
