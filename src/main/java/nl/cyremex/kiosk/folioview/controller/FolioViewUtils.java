package nl.cyremex.kiosk.folioview.controller;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.utils.DeviceUtils;

/** Helpers of the folio view. */
@Singleton
public class FolioViewUtils {

    @Inject
    static DeviceUtils _deviceUtils;

    @Inject
    public FolioViewUtils() {
    }
}
