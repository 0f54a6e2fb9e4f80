/*
 * The subscription side of an event: handlers are added for good or for one dispatch, and can be
 * removed, while only the owning SignalImpl can dispatch.
 */
package nl.cyremex.kiosk.signal;

/**
 * An event that handlers subscribe to. The owner dispatches it through its SignalFactory.SignalImpl.
 */
public interface Signal<T> {

    interface Handler<T> {
        void onDispatch(T parameter);
    }

    /** Adds the handler; adding one that is already there does nothing. */
    void add(Handler<T> handler);

    /** Adds the handler for the next dispatch only. */
    void addOnce(Handler<T> handler);

    void remove(Handler<T> handler);
}
