/*
 * Connects button overlays to their open-link actions. registerOverlay sets a click listener on
 * the overlay's view that runs every CLICK binding, and unregisterOverlay removes that listener
 * again. The map of registered overlays keeps a repeated registration of the same view from
 * setting a new listener. An action either opens its URI at once through the ExternalIntentHandler
 * or, when it asks for confirmation and an activity is current, first shows a dialog whose OK
 * button opens it.
 */
package nl.cyremex.kiosk.content.overlays.binding;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.foliomodel.ButtonOverlay;
import nl.cyremex.kiosk.foliomodel.OnEventOverlayBinding;
import nl.cyremex.kiosk.foliomodel.OpenLinkAction;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.utils.ExternalIntentHandler;

/**
 * Runs an overlay's binding actions when their events fire on its view, while the overlay is
 * registered (near or in view). An open-link action hands its link to the app that opens it, after
 * the reader agrees when the action asks so.
 */
@Singleton
public class OverlayBindingActionService {

    private final ExternalIntentHandler _externalIntentHandler;
    // The views of the registered overlays, held weakly as the views belong to the article's page.
    private final Map<Overlay, View> _registered = new WeakHashMap<Overlay, View>();

    @Inject
    public OverlayBindingActionService(ExternalIntentHandler externalIntentHandler) {
        _externalIntentHandler = externalIntentHandler;
    }

    public void registerOverlay(Article article, final Overlay overlay, View view) {
        // Only a ButtonOverlay gets a listener; any other overlay is ignored. Registering a
        // different view for the same overlay replaces the map entry and sets a listener on the
        // new view.
        if (overlay instanceof ButtonOverlay && _registered.get(overlay) != view) {
            _registered.put(overlay, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    // Bindings run in list order, each opening its own link; a binding without an
                    // action is skipped.
                    for (OnEventOverlayBinding binding : ((ButtonOverlay) overlay).bindings) {
                        if (binding.type == OnEventOverlayBinding.Type.CLICK && binding.action != null) {
                            run(binding.action);
                        }
                    }
                }
            });
        }
    }

    public void unregisterOverlay(Article article, Overlay overlay) {
        // An overlay that was never registered gives null here, and nothing happens.
        View view = _registered.remove(overlay);
        if (view != null) {
            view.setOnClickListener(null);
        }
    }

    private void run(final OpenLinkAction action) {
        Activity activity = MainApplication.getCurrentActivity();
        // With no current activity there is nothing to show a dialog on, so the link opens at
        // once.
        if (action.requestNavigationConfirmation && activity != null) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.open_link, action.uri))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            _externalIntentHandler.openUri(action.uri);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            _externalIntentHandler.openUri(action.uri);
        }
    }
}
