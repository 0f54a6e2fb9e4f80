/*
 * Orders preview loads for the schedulers. It compares first by LoadReason, whose declared order
 * makes DISPLAY the greatest, then by request order, reversed so that an earlier request compares
 * greater. Each generator stamps its reason and a growing counter onto every new priority.
 */
package nl.cyremex.kiosk.library.preview;

import java.util.concurrent.atomic.AtomicLong;

/** The priority of a preview load: by its reason, then the earlier request first. */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority> {

    /** From lowest to highest: a preview on screen comes before those cached ahead of need. */
    public enum LoadReason {
        DISK_PRE_CACHE,
        MEMORY_PRE_CACHE,
        DISPLAY
    }

    private final LoadReason _reason;
    private final long _order;

    PreviewLoadPriority(LoadReason reason, long order) {
        _reason = reason;
        _order = order;
    }

    /** Makes the priorities of one reason, each one below the one made before. */
    public static class PreviewLoadPriorityGenerator {

        private final LoadReason _reason;
        private final AtomicLong _next = new AtomicLong();

        public PreviewLoadPriorityGenerator(LoadReason reason) {
            _reason = reason;
        }

        public PreviewLoadPriority next() {
            return new PreviewLoadPriority(_reason, _next.getAndIncrement());
        }
    }

    @Override
    public int compareTo(PreviewLoadPriority other) {
        int byReason = _reason.compareTo(other._reason);
        // The arguments are swapped on purpose. With orders 3 and 7 of one reason, Long.compare(7,
        // 3) is positive, so order 3 ranks above order 7.
        return byReason != 0 ? byReason : Long.compare(other._order, _order);
    }
}
