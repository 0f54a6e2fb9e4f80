/*
 * Maps volume ids to storage locations and announces storage changes. Only "internal" maps to a
 * location, built fresh on each call from the app's files directory; any other id gives null. The
 * constructor registers a receiver for media mount and removal broadcasts, and each broadcast
 * dispatches the signal with no payload, so listeners have to query getLocation again.
 */
package nl.cyremex.kiosk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.signal.Signal;
import nl.cyremex.kiosk.signal.SignalFactory;

/** The storage volumes of the device: "internal", the app's own storage, is the one that folios are kept on. */
@Singleton
public class StorageUtils {

    @Inject
    public StorageUtils(Context context, SignalFactory signalFactory) {
        _context = context;
        _storageChangedSignal = signalFactory.createSignal();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // The media broadcasts carry a file: data URI, and an IntentFilter with actions but no
        // scheme only matches intents without data, so without this line no broadcast would
        // arrive.
        filter.addDataScheme("file");
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                _storageChangedSignal.dispatch(null);
            }
        }, filter);
    }

    /** The volume id of the app's own storage. */
    public static final String INTERNAL = "internal";

    private final Context _context;
    private final SignalFactory.SignalImpl<Void> _storageChangedSignal;

    /** The volume with the given id, or null when it is not there. */
    public StorageLocation getLocation(String volumeId) {
        // Calling equals on the constant means a null id gives null rather than throwing.
        return INTERNAL.equals(volumeId) ? new StorageLocation(_context.getFilesDir()) : null;
    }

    /** Dispatched when storage is mounted or removed. */
    public Signal<Void> getStorageChangedSignal() {
        return _storageChangedSignal;
    }
}
