/*
 * A singleton over ConnectivityManager. isOnline and getNetworkInfo read the active network on
 * each call. A receiver registered in the constructor reads it again on every connectivity
 * broadcast and dispatches the result on the changed signal.
 */
package nl.cyremex.kiosk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/** The device's network state. */
@Singleton
public class NetworkUtils {

    @Inject
    public NetworkUtils(SignalFactory signalFactory, ConnectivityManager connectivityManager, Context context) {
        _networkChangedSignal = signalFactory.createSignal();
        _connectivityManager = connectivityManager;
        // Registered with the application context, so it hears every change while the app runs.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Reads the network afresh rather than from the intent, so subscribers get null
                // when no network is active.
                _networkChangedSignal.dispatch(getNetworkInfo());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private final SignalFactory.SignalImpl<NetworkInfo> _networkChangedSignal;

    private final ConnectivityManager _connectivityManager;

    public boolean isOnline() {
        NetworkInfo info = getNetworkInfo();
        // It must be connected, not just present: a network that is still connecting counts as
        // offline.
        return info != null && info.isConnected();
    }

    /** The active network, or null when there is none. */
    public NetworkInfo getNetworkInfo() {
        return _connectivityManager.getActiveNetworkInfo();
    }

    /** Dispatched with the active network, or null, whenever connectivity changes. */
    public Signal<NetworkInfo> getNetworkChangedSignal() {
        return _networkChangedSignal;
    }
}
