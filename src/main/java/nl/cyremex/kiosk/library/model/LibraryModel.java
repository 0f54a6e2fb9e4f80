package nl.cyremex.kiosk.library.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nl.cyremex.kiosk.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The library's folios by id. */
@Singleton
public class LibraryModel {

    @Inject
    public LibraryModel() {
    }

    private final Map<String, Folio> _folios = new ConcurrentHashMap<String, Folio>();

    public Map<String, Folio> getFolios() {
        return _folios;
    }
}
