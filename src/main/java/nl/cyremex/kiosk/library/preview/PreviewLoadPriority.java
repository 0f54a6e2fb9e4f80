package nl.cyremex.kiosk.library.preview;

/** The priority of a preview load. */
public class PreviewLoadPriority implements Comparable<PreviewLoadPriority> {

    public enum LoadReason {
        MEMORY_PRE_CACHE,
        DISK_PRE_CACHE,
        DISPLAY
    }

    /** Makes the priorities of one reason. */
    public static class PreviewLoadPriorityGenerator {
        public PreviewLoadPriorityGenerator(LoadReason reason) {
        }
    }

    @Override
    public int compareTo(PreviewLoadPriority other) {
        return 0;
    }
}
