/*
 * Guards model setters with a key object compared by identity. Each instance starts with its own
 * fresh key, and shareModificationKey makes a part adopt its owner's key, so one key unlocks a
 * whole folio.
 */
package nl.cyremex.kiosk.model;

import nl.cyremex.kiosk.utils.ModificationKey;

/**
 * The base of the folio model's objects. Its setters take the object's own modification key, so
 * only code that was handed the key can change it.
 */
public abstract class ContentImpl {

    private ModificationKey modificationKey = new ModificationKey();

    /** A folio's parts take its key, so whoever may change the folio may change its parts. */
    void shareModificationKey(ContentImpl owner) {
        modificationKey = owner.modificationKey;
    }

    protected void checkKey(ModificationKey key) {
        // Compared by reference, not equals, so only the very instance held here passes.
        if (key != modificationKey) {
            throw new IllegalArgumentException("Wrong modification key for " + this);
        }
    }
}
