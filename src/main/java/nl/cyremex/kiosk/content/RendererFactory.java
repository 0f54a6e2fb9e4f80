package nl.cyremex.kiosk.content;

import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.PdfAsset;
import nl.cyremex.kiosk.model.Article;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Gives each asset the renderer that loads its bitmap. */
@Singleton
public class RendererFactory {

    @Inject
    public RendererFactory() {
    }

    /** Loads the bitmap of one asset. */
    public interface Renderer {
    }

    public Renderer rendererForAsset(Article article, Asset asset) {
        return null;
    }

    public Renderer rendererForPdfAsset(Article article, PdfAsset asset, boolean isOverlay, boolean wellFit) {
        return null;
    }

    public void releaseResources() {
    }
}
