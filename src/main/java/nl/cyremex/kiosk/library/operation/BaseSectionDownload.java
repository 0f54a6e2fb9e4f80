/*
 * Holds a DownloadManager in a static field that Dagger fills when it injects statics; until then
 * it is null.
 */
package nl.cyremex.kiosk.library.operation;

import javax.inject.Inject;

/**
 * Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. Dagger's
 * injectStatics needs a static injection in each class that staticInjections names.
 */
public class BaseSectionDownload {

    @Inject
    static DownloadManager _downloadManager;
}
