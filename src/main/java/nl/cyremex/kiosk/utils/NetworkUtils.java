package nl.cyremex.kiosk.utils;

import android.net.NetworkInfo;

import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

/** The device's network state. */
@Singleton
public class NetworkUtils {

    @Inject
    public NetworkUtils(SignalFactory signalFactory) {
        _networkChangedSignal = signalFactory.createSignal();
    }

    private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

    public boolean isOnline() {
        return false;
    }

    public NetworkInfo getNetworkInfo() {
        return null;
    }

    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
