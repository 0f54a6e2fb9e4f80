/*
 * Wraps a storage root directory and answers whether the app can write there, through
 * File.canWrite.
 */
package nl.cyremex.kiosk.utils;

import java.io.File;

/** A storage volume that folios can be kept on. */
public class StorageLocation {

    private final File _root;

    public StorageLocation(File root) {
        _root = root;
    }

    public boolean canWrite() {
        return _root.canWrite();
    }
}
