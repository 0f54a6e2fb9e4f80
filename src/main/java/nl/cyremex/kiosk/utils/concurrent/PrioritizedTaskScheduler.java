package nl.cyremex.kiosk.utils.concurrent;

import java.util.concurrent.Executor;

/** Runs at most a number of tasks at once on an executor, highest priority first. */
public class PrioritizedTaskScheduler<P extends Comparable<P>> {

    public enum PreemptionOptions {
        ALLOWED,
        NOT_ALLOWED
    }

    public PrioritizedTaskScheduler(Executor executor, int maxRunning, PreemptionOptions preemption) {
    }
}
