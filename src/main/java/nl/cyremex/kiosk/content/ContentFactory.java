/*
 * Builds the on-screen content for one tile of an article by looking at the runtime type of the
 * tile's content asset and choosing a matching view. Raster and PDF content become a CrossfadeView
 * that layers a background view built from the tile's browse thumbnail under a foreground view,
 * and PDF also adds a third well-fit view. HTML content becomes an HtmlAssetView that takes the
 * article's named anchor and trust flag instead. The renderer factory, signal factory and
 * lifecycle service are injected fields, so they must be set before any tile is converted.
 */
package nl.cyremex.kiosk.content;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.HtmlAsset;
import nl.cyremex.kiosk.foliomodel.PdfAsset;
import nl.cyremex.kiosk.foliomodel.RasterAsset;
import nl.cyremex.kiosk.foliomodel.Tile;
import nl.cyremex.kiosk.folioview.controller.FolioViewUtils;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.pdf.PdfManager;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.ActivityLifecycleService;

/**
 * One shared instance per injection graph, so every tile in the app is built with the same
 * collaborators.
 */
@Singleton
public class ContentFactory {

    @Inject
    RendererFactory _rendererFactory;

    @Inject
    FolioViewUtils _folioViewUtils;

    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    PdfManager _pdfManager;

    @Inject
    FolioViewModel _folioViewModel;

    @Inject
    SignalFactory _signalFactory;

    @Inject
    ActivityLifecycleService _activityLifecycleService;

    /**
     * The constructor sets nothing; every collaborator field stays null until member injection has
     * run on the new instance.
     */
    @Inject
    public ContentFactory() {
    }

    /**
     * Returns null when the tile is null or when its content is none of the three handled asset
     * types, so callers must handle a missing view.
     */
    public IContent contentForTile(final Article article, final Tile tile, final Context context) {

        IContent content = null;

        if (tile != null) {

            RasterAsset browseThumbnailAsset = null;

            // A browse thumbnail of any other type is treated the same as having none.
            if (tile.browseThumbnail instanceof RasterAsset) {
                browseThumbnailAsset = (RasterAsset) tile.browseThumbnail;
            }

            if (tile.content instanceof RasterAsset) {
                content = contentForRasterAsset(article, (RasterAsset) tile.content, browseThumbnailAsset, context);
            } else if (tile.content instanceof PdfAsset) {
                content = contentForPdfAsset(article, (PdfAsset) tile.content, browseThumbnailAsset, context);
            } else if (tile.content instanceof HtmlAsset) {
                content = contentForHtmlAsset(article, (HtmlAsset) tile.content, browseThumbnailAsset, context);
            }
        }

        return content;
    }

    //region Helpers

    private CrossfadeView contentForRasterAsset(final Article article, final RasterAsset contentAsset, final RasterAsset browseThumbnailAsset, final Context context) {

        // When there is no thumbnail, the crossfade gets a null background layer and shows only
        // the foreground.
        final AssetView<RasterAsset> backgroundAssetView = (browseThumbnailAsset == null) ? null : new AssetView<>(context, browseThumbnailAsset, _rendererFactory.rendererForAsset(article, browseThumbnailAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        final AssetView<RasterAsset> contentAssetView = new AssetView<>(context, contentAsset, _rendererFactory.rendererForAsset(article, contentAsset), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);

        // Raster content has no well-fit layer, so the fifth argument is null.
        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, backgroundAssetView, contentAssetView, null, _signalFactory, -1);
    }

    private CrossfadeView contentForPdfAsset(final Article article, final PdfAsset pdfAsset, final RasterAsset browseThumbnailAsset, final Context context) {

        DpsLog.d(DpsLogCategory.FOLIO_VIEW, "%s -- %s", pdfAsset.uri.toString(), browseThumbnailAsset.uri.toString());

        //In the case of PDF-content > background will be a raster image, foreground will be a PDF image, and the well fit will also be a PDF image.
        final AssetView<RasterAsset> backgroundAssetView = new AssetView<RasterAsset>(context, browseThumbnailAsset, _rendererFactory.rendererForAsset(article, browseThumbnailAsset), LoadPriority.ContentType.TILE_BACKGROUND, _signalFactory);
        // The foreground and well-fit views render the same PDF asset; they differ only in the
        // last renderer flag and in load priority, with the well-fit view loading at viewport
        // priority.
        final AssetView<PdfAsset> contentAssetView = new AssetView<PdfAsset>(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, false), LoadPriority.ContentType.TILE_FOREGROUND, _signalFactory);
        final AssetView<PdfAsset> wellFitAssetView = new AssetView<PdfAsset>(context, pdfAsset, _rendererFactory.rendererForPdfAsset(article, pdfAsset, false, true), LoadPriority.ContentType.TILE_VIEWPORT, _signalFactory);

        return new CrossfadeView(context, LoadPriority.ContentType.TILE_BACKGROUND, backgroundAssetView, contentAssetView, wellFitAssetView, _signalFactory, -1);

    }

    private IContent contentForHtmlAsset(final Article article, final HtmlAsset asset, final RasterAsset browseThumbnailAsset, final Context context) {

        DpsLog.v(DpsLogCategory.HTML, "contentForHtmlAsset");

        // The browse thumbnail is not used here, so HTML tiles get no background layer or
        // crossfade.
        return new HtmlAssetView(context, asset, LoadPriority.ContentType.TILE_FOREGROUND, article.getAndResetNamedAnchor(), article.isTrustedContent(), _signalFactory, _activityLifecycleService);
    }

    //endregion
}
