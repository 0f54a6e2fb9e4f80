package nl.cyremex.kiosk.library.operation;

import java.util.concurrent.Executor;

import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/** Work that runs once in the background and tells when it is done. */
public abstract class Operation<P> {

    /** Thrown by a second start of the same operation. */
    public static class DoubleStartException extends Exception {
        public DoubleStartException(String message) {
            super(message);
        }
    }

    private final SignalFactory.SignalImpl<Operation<P>> _workDoneSignal;

    protected Operation(SignalFactory signalFactory) {
        _workDoneSignal = signalFactory.createSignal();
    }

    public void start(Executor executor) throws DoubleStartException {
    }

    public void cancel() {
    }

    public Throwable getThrowable() {
        return null;
    }

    public Signal<Operation<P>> getWorkDoneSignal() {
        return _workDoneSignal;
    }
}
