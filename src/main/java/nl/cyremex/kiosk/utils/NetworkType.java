package nl.cyremex.kiosk.utils;

import android.net.NetworkInfo;

/** The kind of network the device is on. */
public enum NetworkType {
    WIFI,
    MOBILE,
    UNKNOWN;

    public static NetworkType getNetworkType(NetworkInfo info) {
        return UNKNOWN;
    }
}
