/*
 * Picks the portrait or landscape normal and down assets. The normal asset shows as an AssetView,
 * or as a non-clickable text Button when there is none, and the down image is stacked above it,
 * invisible. The view itself is clickable, so a touch sets its pressed state, and setPressed
 * mirrors that state onto the down image. Both images load and become ready with the overlay
 * through addContent.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.widget.Button;

import nl.cyremex.kiosk.analytics.overlays.OverlayTracker;
import nl.cyremex.kiosk.content.AssetView;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.ButtonOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * A button: its normal image, and its down image while pressed. The binding service runs its click
 * bindings while it is near or in view. A button without images shows a plain button.
 */
public class ButtonOverlayView extends OverlayView<ButtonOverlay> {

    private final OverlayTracker _tracker = new OverlayTracker();
    private final AssetView<Asset> _downView;

    public ButtonOverlayView(Article article, ButtonOverlay data, IOverlayDataStore store, Context context, Orientation orientation,
            OverlayBindingActionService bindingService, RendererFactory rendererFactory, SignalFactory signalFactory,
            ThreadUtils threadUtils, BitmapUtils bitmapUtils) {
        // Passes autoStart false with delay 0 and no activity lifecycle service, so nothing here
        // plays by itself.
        super(context, article, data, bindingService, false, 0, null, signalFactory);
        boolean portrait = orientation == Orientation.PORTRAIT;
        Asset normal = portrait ? data.portraitNormalAsset : data.landscapeNormalAsset;
        Asset down = portrait ? data.portraitDownAsset : data.landscapeDownAsset;
        if (normal == null) {
            Button button = new Button(context);
            // The automation description doubles as the label; without one the label is the
            // literal Open.
            button.setText(data.contentDescriptionForAutomation != null ? data.contentDescriptionForAutomation : "Open");
            // Not clickable itself, so a touch is not consumed by the Button and reaches this
            // overlay, which handles the press.
            button.setClickable(false);
            addView(button, fill());
        } else {
            addContent(new AssetView<Asset>(context, normal, rendererFactory.rendererForAsset(article, normal), LoadPriority.ContentType.OVERLAY, signalFactory), fill());
        }
        // Added after the normal view, so it draws on top and covers it while visible.
        _downView = (down == null) ? null
                : addContent(new AssetView<Asset>(context, down, rendererFactory.rendererForAsset(article, down), LoadPriority.ContentType.OVERLAY, signalFactory), fill());
        if (_downView != null) {
            _downView.setVisibility(INVISIBLE);
        }
        // Being clickable makes the framework set the pressed state on touch, which drives
        // setPressed below.
        setClickable(true);
    }

    public OverlayTracker getTracker() {
        return _tracker;
    }

    @Override
    public void setPressed(boolean pressed) {
        // The super call keeps the framework's pressed state; with no down asset nothing changes
        // on screen.
        super.setPressed(pressed);
        if (_downView != null) {
            _downView.setVisibility(pressed ? VISIBLE : INVISIBLE);
        }
    }
}
