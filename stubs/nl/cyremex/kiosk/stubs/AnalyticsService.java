package nl.cyremex.kiosk.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside analytics service that TrackerService hands the app's events to, which
 * can't be had here: it records each event with its variables.
 */
public final class AnalyticsService {

    public static final class Event {
        public final String name;
        public final Map<String, String> variables;

        Event(String name, Map<String, String> variables) {
            this.name = name;
            this.variables = variables;
        }
    }

    private static final List<Event> _events = Collections.synchronizedList(new ArrayList<Event>());

    private AnalyticsService() {
    }

    public static void track(String name, Map<String, String> variables) {
        _events.add(new Event(name, variables));
    }

    /** The events handed over so far, oldest first. */
    public static List<Event> getEvents() {
        synchronized (_events) {
            return new ArrayList<Event>(_events);
        }
    }
}
