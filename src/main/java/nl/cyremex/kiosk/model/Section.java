/*
 * Holds only a class-level PersistenceManager that Dagger's static injection sets; instances carry
 * no state of their own.
 */
package nl.cyremex.kiosk.model;

import javax.inject.Inject;

import nl.cyremex.kiosk.persistence.PersistenceManager;

/**
 * Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. Dagger's
 * injectStatics needs a static injection in each class that staticInjections names.
 */
public class Section {

    @Inject
    static PersistenceManager _persistenceManager;
}
