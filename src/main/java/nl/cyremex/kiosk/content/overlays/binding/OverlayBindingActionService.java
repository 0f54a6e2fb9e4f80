package nl.cyremex.kiosk.content.overlays.binding;

import android.view.View;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.model.Article;

/** Runs an overlay's binding actions when their events fire. */
@Singleton
public class OverlayBindingActionService {

    @Inject
    public OverlayBindingActionService() {
    }

    public void registerOverlay(Article article, Overlay overlay, View view) {
    }

    public void unregisterOverlay(Article article, Overlay overlay) {
    }
}
