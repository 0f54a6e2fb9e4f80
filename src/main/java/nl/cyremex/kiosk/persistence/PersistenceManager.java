package nl.cyremex.kiosk.persistence;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Saves the folio model in the app's database. */
@Singleton
public class PersistenceManager {

    @Inject
    public PersistenceManager() {
    }
}
