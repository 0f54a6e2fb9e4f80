/*
 * Keeps waiting tasks in a priority queue and hands them to an executor while fewer than
 * maxRunning are running. The queue, the running list and each task's state change only under the
 * scheduler's lock, and every path that frees a slot (the end of run, and cancel) calls startNext.
 * With preemption allowed, a new task that outranks the lowest running one interrupts it and puts
 * it back in the queue. Higher priority values run first, and equal values run in scheduling
 * order.
 */
package nl.cyremex.kiosk.utils.concurrent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PriorityQueue;
import java.util.concurrent.Executor;

/** Runs at most a number of tasks at once on an executor, highest priority first. */
public class PrioritizedTaskScheduler<P extends Comparable<P>> {

    public enum PreemptionOptions {
        ALLOWED,
        NOT_ALLOWED
    }

    /** Work that stops with InterruptedException when its thread is interrupted. */
    public interface Work {
        /**
         * The work has to let InterruptedException escape to be started over after preemption; if
         * it swallows the interrupt and returns, the task counts as done.
         */
        void run() throws InterruptedException;
    }

    private enum State { QUEUED, RUNNING, PREEMPTED, CANCELLED }

    private final Executor _executor;
    private final int _maxRunning;
    private final PreemptionOptions _preemption;
    private final PriorityQueue<Task> _queue = new PriorityQueue<Task>();
    private final List<Task> _running = new ArrayList<Task>();
    /**
     * Numbers every scheduled task so that ties in priority go to the earlier one; a preempted
     * task keeps its number and so stays ahead of later tasks with the same priority.
     */
    private long _sequence;

    public PrioritizedTaskScheduler(Executor executor, int maxRunning, PreemptionOptions preemption) {
        _executor = executor;
        _maxRunning = maxRunning;
        _preemption = preemption;
    }

    public synchronized Task schedule(P priority, Work work) {
        Task task = new Task(priority, work, _sequence++);
        _queue.add(task);
        if (_running.size() >= _maxRunning && _preemption == PreemptionOptions.ALLOWED) {
            // Collections.max picks the task that sorts last: the lowest priority, and among
            // equals the latest scheduled. Example with Integer priorities and two slots running 3
            // and 1: scheduling 5 picks 1, interrupts it and queues it, and startNext then starts
            // 5 in the freed slot while 1 waits behind it.
            Task lowest = Collections.max(_running);
            // Only a task already on its thread can give way; one still waiting for the executor keeps its slot.
            if (lowest._thread != null && priority.compareTo(lowest._priority) > 0) {
                // Interrupted, it goes back in the queue to start over, once its thread has let go of it.
                lowest._state = State.PREEMPTED;
                lowest._thread.interrupt();
                _running.remove(lowest);
                _queue.add(lowest);
            }
        }
        startNext();
        return task;
    }

    private void startNext() {
        // A preempted task still unwinding holds back those below it, so that the order by priority holds.
        while (_running.size() < _maxRunning && !_queue.isEmpty() && _queue.peek()._thread == null) {
            // The task is marked RUNNING under the lock before execute, so run can tell when a
            // cancel came in between, because the state is then CANCELLED.
            Task task = _queue.poll();
            task._state = State.RUNNING;
            _running.add(task);
            _executor.execute(task);
        }
    }

    /** A scheduled piece of work; ordered highest priority first, then first come. */
    public class Task implements Runnable, Comparable<Task> {

        private final P _priority;
        private final Work _work;
        private final long _sequence;
        private State _state = State.QUEUED;
        private Thread _thread;

        Task(P priority, Work work, long sequence) {
            _priority = priority;
            _work = work;
            _sequence = sequence;
        }

        /** Drops the task if it waits, or interrupts it if it runs. */
        public void cancel() {
            // Because cancel holds the lock, it cannot interleave with startNext or run's
            // bookkeeping; removing the task from both collections does nothing when it is in
            // neither.
            synchronized (PrioritizedTaskScheduler.this) {
                _state = State.CANCELLED;
                _queue.remove(this);
                if (_thread != null) {
                    _thread.interrupt();
                }
                _running.remove(this);
                startNext();
            }
        }

        @Override
        public void run() {
            synchronized (PrioritizedTaskScheduler.this) {
                // Cancelled before the executor got to it.
                if (_state != State.RUNNING) {
                    return;
                }
                // The thread is recorded under the lock, so schedule and cancel only ever
                // interrupt a thread that is running this work.
                _thread = Thread.currentThread();
            }
            boolean interrupted = false;
            try {
                _work.run();
            } catch (InterruptedException e) {
                interrupted = true;
            } finally {
                synchronized (PrioritizedTaskScheduler.this) {
                    _thread = null;
                    // An interrupt that came after the work ended must not reach the executor's next task.
                    Thread.interrupted();
                    _running.remove(this);
                    if (_state == State.PREEMPTED && !interrupted) {
                        // It finished before it noticed: there is nothing to start over.
                        _queue.remove(this);
                    }
                    startNext();
                }
            }
        }

        @Override
        public int compareTo(Task other) {
            // The operands are swapped so that a higher priority comes out first from the
            // min-first PriorityQueue. For example, with priorities 5 and 3, 3.compareTo(5) is
            // below zero, so 5 sorts first.
            int byPriority = other._priority.compareTo(_priority);
            return byPriority != 0 ? byPriority : Long.compare(_sequence, other._sequence);
        }
    }
}
