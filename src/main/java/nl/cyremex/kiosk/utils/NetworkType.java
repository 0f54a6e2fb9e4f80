/*
 * Sorts an active network into Wi-Fi, mobile or unknown by its legacy NetworkInfo type.
 */
package nl.cyremex.kiosk.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The kind of network the device is on. */
public enum NetworkType {
    WIFI,
    MOBILE,
    UNKNOWN;

    /** UNKNOWN for no network or one of another kind. */
    public static NetworkType getNetworkType(NetworkInfo info) {
        if (info == null) {
            return UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return MOBILE;
            // Ethernet, Bluetooth, VPN and all other types land here.
            default:
                return UNKNOWN;
        }
    }
}
