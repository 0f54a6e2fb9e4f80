package nl.cyremex.kiosk.library.operation;

/**
 * The app's download manager, bound by ApplicationModule to a StackDownloadManager. Nothing in the
 * app downloads yet, so it declares nothing.
 */
public interface DownloadManager {
}
