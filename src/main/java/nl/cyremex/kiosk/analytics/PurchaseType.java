/*
 * Kinds of purchase for analytics, parsed leniently from strings.
 */
package nl.cyremex.kiosk.analytics;

/** What kind of purchase an analytics event is about. */
public enum PurchaseType {
    SINGLE,
    SUBSCRIPTION,
    FREE,
    UNKNOWN;

    /** The type named by the string, whatever its case; UNKNOWN for any other string or null. */
    public static PurchaseType fromString(String value) {
        for (PurchaseType type : values()) {
            // equalsIgnoreCase is false for null, so "free" gives FREE and null falls through to
            // UNKNOWN.
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
