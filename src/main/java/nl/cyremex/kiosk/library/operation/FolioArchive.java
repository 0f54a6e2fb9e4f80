/*
 * Holds a FileUtils in a static field that Dagger fills when it injects statics; until then it is
 * null.
 */
package nl.cyremex.kiosk.library.operation;

import javax.inject.Inject;

import nl.cyremex.kiosk.utils.FileUtils;

/**
 * Named by ApplicationModule's injects or staticInjections only; nothing in the app uses it. Dagger's
 * injectStatics needs a static injection in each class that staticInjections names.
 */
public class FolioArchive {

    @Inject
    static FileUtils _fileUtils;
}
