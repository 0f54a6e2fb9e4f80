/*
 * Creates renderers that put all their work off until render() is called. Image assets decode the
 * file at the asset URI's path through BitmapFactory, and PDF assets render a page through
 * PdfManager. A renderer keeps only the asset it captured, so every render() call goes back to the
 * factory or manager.
 */
package nl.cyremex.kiosk.content;

import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.PdfAsset;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.pdf.PdfManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Gives each asset the renderer that loads its bitmap. */
@Singleton
public class RendererFactory {

    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    PdfManager _pdfManager;

    @Inject
    public RendererFactory() {
    }

    /** Loads the bitmap of one asset. */
    public interface Renderer {

        /** Runs off the UI thread; the caller owns the reference it gets, or null when loading failed. */
        RefCountedBitmap render();
    }

    /**
     * Each call builds a new renderer object; nothing is cached across calls here.
     */
    public Renderer rendererForAsset(Article article, Asset asset) {
        return new Renderer() {
            @Override
            public RefCountedBitmap render() {
                return _bitmapFactory.decodeFile(asset.uri.getPath());
            }
        };
    }

    /** The PDF stand-in renders one resolution, the asset's size, for tiles and overlays, well-fit or not. */
    public Renderer rendererForPdfAsset(Article article, PdfAsset asset, boolean isOverlay, boolean wellFit) {
        // The same renderer comes back for every isOverlay and wellFit value, and each render()
        // asks PdfManager for the page again.
        return new Renderer() {
            @Override
            public RefCountedBitmap render() {
                return _pdfManager.renderPage(asset);
            }
        };
    }

    public void releaseResources() {
        // Renderers hold nothing between renders; the bitmaps they made are the pool's, which
        // BitmapFactory.releaseResources releases.
    }
}
