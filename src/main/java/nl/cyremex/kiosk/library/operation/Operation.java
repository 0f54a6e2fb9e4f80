/*
 * Runs a subclass's doWork once on a caller-given executor and reports the end through one signal.
 * start marks the operation started under the object's lock, then hands a runnable to the
 * executor. That runnable stores anything doWork throws in _throwable before it dispatches, so
 * listeners can read getThrowable when the signal arrives. cancel only sets a flag, which doWork
 * must poll through isCancelled. _cancelled and _throwable are volatile because they are written
 * on one thread and read on another.
 */
package nl.cyremex.kiosk.library.operation;

import java.util.concurrent.Executor;

import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * Work that runs once in the background. The work-done signal is dispatched from the worker
 * thread, whether the work finished, failed (getThrowable) or was cancelled.
 */
public abstract class Operation<P> {

    /** Thrown by a second start of the same operation. */
    public static class DoubleStartException extends Exception {
        public DoubleStartException(String message) {
            super(message);
        }
    }

    private final SignalFactory.SignalImpl<Operation<P>> _workDoneSignal;
    private boolean _started;
    private volatile boolean _cancelled;
    private volatile Throwable _throwable;

    protected Operation(SignalFactory signalFactory) {
        _workDoneSignal = signalFactory.createSignal();
    }

    /**
     * Synchronized so that two threads racing to start cannot both see _started as false. The flag
     * is set before execute, so even an executor that runs the work inline already counts as
     * started.
     */
    public synchronized void start(Executor executor) throws DoubleStartException {
        if (_started) {
            throw new DoubleStartException(getClass().getSimpleName() + " was started already");
        }
        _started = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doWork();
                } catch (Throwable t) {
                    _throwable = t;
                }
                _workDoneSignal.dispatch(Operation.this);
            }
        });
    }

    /** The work stops at its next check of isCancelled(). */
    public void cancel() {
        _cancelled = true;
    }

    protected boolean isCancelled() {
        return _cancelled;
    }

    /** What made the work fail, or null. */
    public Throwable getThrowable() {
        return _throwable;
    }

    public Signal<Operation<P>> getWorkDoneSignal() {
        return _workDoneSignal;
    }

    protected abstract void doWork() throws Exception;
}
