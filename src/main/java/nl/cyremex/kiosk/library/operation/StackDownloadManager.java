/*
 * A DownloadManager that holds only the application given to its constructor and declares no
 * methods of its own.
 */
package nl.cyremex.kiosk.library.operation;

import nl.cyremex.kiosk.MainApplication;

/**
 * The DownloadManager that ApplicationModule builds by hand with the application.
 */
public class StackDownloadManager implements DownloadManager {

    private final MainApplication _application;

    public StackDownloadManager(MainApplication application) {
        _application = application;
    }
}
