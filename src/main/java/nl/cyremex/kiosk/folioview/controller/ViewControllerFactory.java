package nl.cyremex.kiosk.folioview.controller;

import android.app.Activity;

import nl.cyremex.kiosk.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Makes the controllers of the folio screen. */
@Singleton
public class ViewControllerFactory {

    @Inject
    public ViewControllerFactory() {
    }

    public HudViewController createHudViewController(Activity activity, Folio folio) {
        return new HudViewController(activity);
    }

    public FolioViewController createFolioController(Folio folio, Activity activity) {
        return new FolioViewController(activity);
    }
}
