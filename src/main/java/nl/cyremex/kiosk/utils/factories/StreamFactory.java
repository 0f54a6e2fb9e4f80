package nl.cyremex.kiosk.utils.factories;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Opens streams on files and addresses. */
@Singleton
public class StreamFactory {

    @Inject
    public StreamFactory() {
    }
}
