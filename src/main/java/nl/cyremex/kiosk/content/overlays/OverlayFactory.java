/*
 * Turns an overlay model object into the view that shows it, choosing the view class by the
 * model's runtime type. It hands each view the shared services it needs, all injected into this
 * singleton. Image overlays may be built as up to three stacked image layers inside a crossfade
 * wrapper. A hyperlink overlay is rebuilt as a button model with a single click binding and then
 * passed down the button path. Multi-state overlays get this factory back, so they can call
 * createStateView to build their states.
 */
package nl.cyremex.kiosk.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.analytics.overlays.OverlayTracker;
import nl.cyremex.kiosk.content.LoadPriority;
import nl.cyremex.kiosk.content.MediaPlaybackManager;
import nl.cyremex.kiosk.content.RendererFactory;
import nl.cyremex.kiosk.content.overlays.binding.OverlayBindingActionService;
import nl.cyremex.kiosk.content.overlays.web.WebOverlayView;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.AudioOverlay;
import nl.cyremex.kiosk.foliomodel.ButtonOverlay;
import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.foliomodel.HyperlinkOverlay;
import nl.cyremex.kiosk.foliomodel.ImageOverlay;
import nl.cyremex.kiosk.foliomodel.ImagePanOverlay;
import nl.cyremex.kiosk.foliomodel.ImageSequenceOverlay;
import nl.cyremex.kiosk.foliomodel.MultiStateOverlay;
import nl.cyremex.kiosk.foliomodel.OnEventOverlayBinding;
import nl.cyremex.kiosk.foliomodel.OpenLinkAction;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.foliomodel.PdfAsset;
import nl.cyremex.kiosk.foliomodel.RasterAsset;
import nl.cyremex.kiosk.foliomodel.ScrollableFrameOverlay;
import nl.cyremex.kiosk.foliomodel.VideoOverlay;
import nl.cyremex.kiosk.foliomodel.WebviewOverlay;
import nl.cyremex.kiosk.folioview.controller.FolioViewUtils;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.folioview.model.VideoOverlayViewModel;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.pdf.PdfManager;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.MediaUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

/**
 * One shared instance; its fields are filled by field injection after construction, so none may be
 * used in a constructor.
 */
@Singleton 
public class OverlayFactory {

    // -----------------------------------------------------------------------
    // -- Member Variables
    // -----------------------------------------------------------------------

    @Inject RendererFactory _rendererFactory;
    @Inject FolioViewUtils _folioViewUtils;
    @Inject BitmapFactory _bitmapFactory;
    @Inject PdfManager _pdfManager;
    @Inject FolioViewModel _folioViewModel;
    @Inject ThreadUtils _threadUtils;
    @Inject SignalFactory _signalFactory;
    @Inject ActivityLifecycleService _activityLifecycleService;
    @Inject OverlayBindingActionService _bindingService;
    @Inject BitmapUtils _bitmapUtils;
    @Inject BackgroundExecutor _executor;
    @Inject MediaPlaybackManager _mediaManager;
    @Inject MediaUtils _mediaUtils;    
    
    // -----------------------------------------------------------------------
    // -- Public Methods
    // -----------------------------------------------------------------------

    /**
     * Factory method for overlay content. If you add a new type to foliomodel.Overlay, be
     * sure to implement creation of the corresponding view here.
     */
    public IOverlayView contentForOverlay(Context context, Article article, Overlay overlay, IOverlayDataStore store, Orientation orientation) {
        // Stays null when no branch matches, so an overlay type not listed below gives the caller
        // null. The first instanceof that matches wins, so a model subclass must be tested before
        // its parent type.
        IOverlayView view = null;
        if (overlay instanceof ImageOverlay) {
            view =  contentForImageOverlay(context, article, (ImageOverlay)overlay, orientation);
        } else if (overlay instanceof HyperlinkOverlay) {
            view =  contentForHyperlinkOverlay(context, article, (HyperlinkOverlay)overlay, store, orientation);
        } else if(overlay instanceof MultiStateOverlay) {
            view =  contentForContainerOverlay(context, article, (MultiStateOverlay)overlay, store, orientation);
        } else if(overlay instanceof ButtonOverlay) {
            view = contentForButtonOverlay(context, article, (ButtonOverlay) overlay, store, orientation);
        } else if(overlay instanceof WebviewOverlay) {
            view = new WebOverlayView(context, article, (WebviewOverlay) overlay, store, _activityLifecycleService, _signalFactory);
        } else if (overlay instanceof VideoOverlay) {
            // Unlike the other branches, the video view is built from the view model held by
            // _folioViewModel, not from the overlay itself. The cast assumes getOverlay returns a
            // VideoOverlayViewModel for a video overlay.
            view = new VideoOverlayView(context, article, (VideoOverlayViewModel) _folioViewModel.getOverlay(overlay, article), orientation, _bindingService, _activityLifecycleService, _signalFactory);
        } else if (overlay instanceof ScrollableFrameOverlay) {
            view = new ScrollableFrameOverlayView(context, article, (ScrollableFrameOverlay) overlay, orientation, _signalFactory);
        } else if (overlay instanceof ImageSequenceOverlay) {
            view = new ImageSequenceOverlayView(article, (ImageSequenceOverlay) overlay, context, orientation, _bitmapUtils, _activityLifecycleService);
        } else if (overlay instanceof ImagePanOverlay) {
            view = new ImagePanOverlayView(context, article, (ImagePanOverlay) overlay, orientation, _signalFactory);
        } else if (overlay instanceof AudioOverlay) {
            view = new AudioOverlayView(context, article, (AudioOverlay) overlay, orientation, _bindingService, _executor, _activityLifecycleService, _threadUtils, _mediaUtils, _mediaManager, _bitmapFactory, _bitmapUtils, _signalFactory);
        } 
        return view;
    }
    
    // -----------------------------------------------------------------------
    // -- Private Methods
    // -----------------------------------------------------------------------
    
    private IOverlayView contentForImageOverlay(Context context, Article article, ImageOverlay data, Orientation orientation) {
        
        // Null is returned when the current orientation has no asset; otherwise it holds the
        // full-content view, possibly wrapped.
        IOverlayView overlayView = null;
        
        // Get the best asset for the current orientation
        Asset bestAsset = null;
        Asset pdfThumbnailAsset = null;
        
        // Any orientation other than PORTRAIT takes the landscape assets.
        if (orientation == Orientation.PORTRAIT) {
            bestAsset = data.portraitAsset;
            pdfThumbnailAsset = data.portraitPdfThumbnail;
        } else {
            bestAsset = data.landscapeAsset;
            pdfThumbnailAsset = data.landscapePdfThumbnail;
        }
    
        // Make sure we have an asset
       if (bestAsset == null) {
            DpsLog.w(DpsLogCategory.OVERLAYS, "OverlayFactory.contentForImageOverlay asset is NULL for %s", orientation);
        } else {
            // Decides both which renderer the full-content layer uses and the last constructor
            // argument, which every layer receives as !isPdfAsset.
            boolean isPdfAsset = bestAsset instanceof PdfAsset;
            IOverlayView basicImageContent = null;
            
            // The background thumbnail layer exists only when a PDF thumbnail is set for this
            // orientation. It always shows the thumbnail asset. When the main asset is a PDF, the
            // renderer comes from the thumbnail; otherwise it comes from the main asset.
            if (pdfThumbnailAsset != null) {
                if (isPdfAsset) {
                    // Render with asset renderer
                    basicImageContent = new ImageOverlayView(context, article, data, pdfThumbnailAsset, orientation, _rendererFactory.rendererForAsset(article, pdfThumbnailAsset), LoadPriority.ContentType.OVERLAY_BACKGROUND, _signalFactory, !isPdfAsset);
                } else {
                    // Render with content renderer
                    basicImageContent = new ImageOverlayView(context, article, data, pdfThumbnailAsset, orientation, _rendererFactory.rendererForAsset(article, bestAsset), LoadPriority.ContentType.OVERLAY_BACKGROUND, _signalFactory, !isPdfAsset);
                }
            }
            
            // Render full content with content renderer
            overlayView = new ImageOverlayView(context, article, data, bestAsset, orientation, isPdfAsset ? _rendererFactory.rendererForPdfAsset(article, (PdfAsset)bestAsset, true, false) : _rendererFactory.rendererForAsset(article, bestAsset), LoadPriority.ContentType.OVERLAY, _signalFactory, !isPdfAsset);
            
            // A viewport layer is added only for PDF assets. It renders the same PDF with the
            // second flag true, where the full-content layer passes false.
            IOverlayView viewportContent = null;
            
            if (isPdfAsset) {

                viewportContent = new ImageOverlayView(context, article, data, bestAsset, orientation, _rendererFactory.rendererForPdfAsset(article, (PdfAsset) bestAsset, true, true), LoadPriority.ContentType.OVERLAY_VIEWPORT, _signalFactory, !isPdfAsset);
            }
            
            // The wrapper is used only when there is a second layer. A raster asset with no
            // thumbnail stays a bare ImageOverlayView. A PDF asset is always wrapped, because its
            // viewport layer is never null. Missing layers are passed to the wrapper as null.
            if (viewportContent != null || basicImageContent != null) {
                // Assemble boxed views with three view layers
                overlayView = new CrossfadeOverlayView(context, LoadPriority.ContentType.OVERLAY, basicImageContent, overlayView, viewportContent, _signalFactory, article, data, -1);
            }
                        
            // Set on the outermost view, so when wrapping happened the description goes to the
            // crossfade view, not to the inner layers.
            if(overlayView != null && data.contentDescriptionForAutomation != null) {
                overlayView.getView().setContentDescription(data.contentDescriptionForAutomation);
            }
        }
        return overlayView;
    }
    
    /**
     * Returns null when the hyperlink has no bounds for the current orientation; the caller then
     * gets no view for it.
     */
    private ButtonOverlayView contentForHyperlinkOverlay(Context context, Article article, HyperlinkOverlay overlay, IOverlayDataStore store, Orientation orientation) {
        ButtonOverlayView newView = null;
        
        Rect pos = orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
        
        if (pos != null) {
            // The button model keeps the hyperlink's id and bounds, and its one click binding
            // opens the hyperlink's uri with the same confirmation and in-app options.
            ButtonOverlay modelOverlay = new ButtonOverlay(overlay.id);
            modelOverlay.portraitBounds = overlay.portraitBounds;
            modelOverlay.landscapeBounds = overlay.landscapeBounds;
            modelOverlay.contentDescriptionForAutomation = overlay.contentDescriptionForAutomation;
            
            OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
            binding.action = new OpenLinkAction(overlay.uri, overlay.requestNavigationConfirmation, overlay.openInApplication);
            modelOverlay.bindings.add(binding);
            if (overlay.upStateAssetUri != null) {
                // Both orientations share one asset, sized from the current orientation's bounds.
                // For example, a 200x50 portrait rect gives Dimension(200, 50) for the landscape
                // slot as well.
                modelOverlay.portraitNormalAsset = modelOverlay.landscapeNormalAsset = new RasterAsset(overlay.upStateAssetUri, new Dimension(pos.width(), pos.height()));
            }
            if (overlay.downStateAssetUri != null) {
                modelOverlay.portraitDownAsset = modelOverlay.landscapeDownAsset = new RasterAsset(overlay.downStateAssetUri, new Dimension(pos.width(), pos.height()));
            }
            newView = contentForButtonOverlay(context, article, modelOverlay, store, orientation);
            
            // Disable the button view's own tracking
            newView.getTracker().setOwnTrackingEnabled(false);
        }
        
        return newView;
    }
    
    private ButtonOverlayView contentForButtonOverlay(Context context, Article article, ButtonOverlay overlay, IOverlayDataStore store, Orientation orientation) {
        return new ButtonOverlayView(article, overlay, store, context, orientation, _bindingService, _rendererFactory, _signalFactory, _threadUtils, _bitmapUtils);
    }
    
    /**
     * Passes this factory so the multi-state view can build its state views through
     * createStateView, and creates a fresh PlaySlideshowTaskFactory for each view.
     */
    private MultiStateOverlayView contentForContainerOverlay(Context context, Article article, MultiStateOverlay overlay, IOverlayDataStore store, Orientation orientation) {
        return new MultiStateOverlayView(article, overlay, store, context, orientation, this, _activityLifecycleService, new MultiStateOverlayView.PlaySlideshowTaskFactory(), _signalFactory, _threadUtils, _bindingService);
    }
    
    /**
     * Called back by multi-state views for each state. Passing this factory on lets a state view
     * build the overlays it contains through the same factory.
     */
    StateView createStateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore store, Orientation orientation, OverlayTracker tracker) {
        return new StateView(context, article, state, store, orientation, this, _folioViewUtils, _threadUtils, tracker, _signalFactory);
    }
    
    /**
     * Builds new RemoteViews from the app's package name and the audio_notification layout on
     * every call.
     */
    RemoteViews getViewForAudioNotification() {
        return new RemoteViews(MainApplication.getAppContext().getPackageName(), R.layout.audio_notification);
    }
    
    /**
     * Returns a new builder on each call; nothing is cached between notifications.
     */
    NotificationCompat.Builder getBuilderForAudioNotification(Context context) {
        return new NotificationCompat.Builder(context);
    }
}
