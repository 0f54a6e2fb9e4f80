/*
 * Makes the dispatchable SignalImpl behind each Signal. Owners keep the SignalImpl and hand it out
 * as a Signal, so only they can call dispatch.
 */
package nl.cyremex.kiosk.signal;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class SignalFactory {

    @Inject
    public SignalFactory() {
    }

    public <T> SignalImpl<T> createSignal() {
        return new SignalImpl<T>();
    }

    /**
     * Handlers may add or remove handlers while a dispatch runs, and any thread may dispatch: the
     * handlers are called on the dispatching thread in the order they were added.
     */
    public static class SignalImpl<T> implements Signal<T> {

        // Handler to whether it is removed after its next dispatch; insertion order is kept.
        private final Map<Handler<T>, Boolean> _handlers = Collections.synchronizedMap(new LinkedHashMap<Handler<T>, Boolean>());

        @Override
        public void add(Handler<T> handler) {
            // Adding again keeps the handler's first position but resets its flag, so add after
            // addOnce makes a once-handler permanent, and addOnce after add makes it once-only.
            _handlers.put(handler, Boolean.FALSE);
        }

        @Override
        public void addOnce(Handler<T> handler) {
            _handlers.put(handler, Boolean.TRUE);
        }

        @Override
        public void remove(Handler<T> handler) {
            _handlers.remove(handler);
        }

        public void dispatch(T parameter) {
            Map<Handler<T>, Boolean> snapshot;
            synchronized (_handlers) {
                // The copy is taken under the map's own lock, as iterating a synchronizedMap
                // needs. Handlers then run without the lock, so one added during the dispatch
                // waits for the next dispatch, while a permanent one removed during it still runs
                // this time.
                snapshot = new LinkedHashMap<Handler<T>, Boolean>(_handlers);
            }
            for (Map.Entry<Handler<T>, Boolean> entry : snapshot.entrySet()) {
                if (entry.getValue()) {
                    // A once-handler runs only if this dispatch is the one that removes it.
                    if (_handlers.remove(entry.getKey()) == null) {
                        continue;
                    }
                }
                entry.getKey().onDispatch(parameter);
            }
        }
    }
}
