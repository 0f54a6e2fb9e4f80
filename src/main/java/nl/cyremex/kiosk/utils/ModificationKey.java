package nl.cyremex.kiosk.utils;

/**
 * The key that a model object hands only to whoever may change it: its setters take the key and
 * refuse any other.
 */
public final class ModificationKey {
}
