/*
 * A checked exception for a manifest that can't be parsed or lacks required data, optionally
 * wrapping the cause.
 */
package nl.cyremex.kiosk.foliomodel.parser;

/** A folio manifest that can't be read. */
public class FolioReaderException extends Exception {

    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
