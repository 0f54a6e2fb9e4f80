/*
 * Gets its collaborators by field injection and hands them, with the calling activity and folio,
 * to new controllers. Each call builds a fresh controller, but the injected navigation controller
 * and view model are shared, so every folio controller follows the same navigation.
 */
package nl.cyremex.kiosk.folioview.controller;

import android.app.Activity;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.content.ContentFactory;
import nl.cyremex.kiosk.content.overlays.OverlayFactory;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/** Makes the controllers of the folio screen. */
@Singleton
public class ViewControllerFactory {

    @Inject ContentFactory _contentFactory;
    @Inject OverlayFactory _overlayFactory;
    @Inject NavigationController _navigationController;
    @Inject FolioViewModel _viewModel;
    @Inject DeviceUtils _deviceUtils;
    @Inject ThreadUtils _threadUtils;

    @Inject
    public ViewControllerFactory() {
    }

    public HudViewController createHudViewController(Activity activity, Folio folio) {
        return new HudViewController(activity, _threadUtils);
    }

    /**
     * The parameters come folio first here but activity first in the constructor.
     */
    public FolioViewController createFolioController(Folio folio, Activity activity) {
        return new FolioViewController(activity, folio, _contentFactory, _overlayFactory, _navigationController, _viewModel,
                _deviceUtils, _threadUtils);
    }
}
