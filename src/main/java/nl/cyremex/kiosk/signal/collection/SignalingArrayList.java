package nl.cyremex.kiosk.signal.collection;

import javax.inject.Inject;

import nl.cyremex.kiosk.signal.SignalFactory;

/**
 * Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. Dagger's
 * injectStatics needs a static injection in each class that staticInjections names.
 */
public class SignalingArrayList {

    @Inject
    static SignalFactory _signalFactory;
}
