/*
 * An immutable reading position given by a focus index, with a flag that sets the BEGINNING
 * singleton apart from an ordinary position at index 0.
 */
package nl.cyremex.kiosk.model;

/**
 * Where the reader is in a folio: the article in focus. BEGINNING is a folio not yet read, which
 * opens at its first article in reading order.
 */
public final class ScrollPosition {

    /**
     * Only this instance has the flag set, since the flagged constructor is private; new
     * ScrollPosition(0) is therefore never equal to it.
     */
    public static final ScrollPosition BEGINNING = new ScrollPosition(0, true);

    private final int _focusIndex;
    private final boolean _beginning;

    public ScrollPosition(int focusIndex) {
        this(focusIndex, false);
    }

    private ScrollPosition(int focusIndex, boolean beginning) {
        _focusIndex = focusIndex;
        _beginning = beginning;
    }

    public int getFocusIndex() {
        return _focusIndex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ScrollPosition && ((ScrollPosition) o)._focusIndex == _focusIndex
                && ((ScrollPosition) o)._beginning == _beginning;
    }

    @Override
    public int hashCode() {
        // BEGINNING hashes to -1 and every other position to its index, consistent with equals.
        return _beginning ? -1 : _focusIndex;
    }
}
