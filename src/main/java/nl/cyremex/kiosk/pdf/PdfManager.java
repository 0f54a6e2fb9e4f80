/*
 * A singleton that renders one page of a PDF asset to a bitmap through PdfPageRenderer and returns
 * a ref-counted copy made by the injected BitmapFactory.
 */
package nl.cyremex.kiosk.pdf;

import android.graphics.Bitmap;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.foliomodel.PdfAsset;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.image.RefCountedPdfBitmap;
import pdfrender.PdfPageRenderer;

/** Renders PDF pages. */
@Singleton
public class PdfManager {

    @Inject
    BitmapFactory _bitmapFactory;

    @Inject
    public PdfManager() {
    }

    /** The asset's page at the asset's size, counted by the pool; null when it can't be rendered. */
    public RefCountedPdfBitmap renderPage(PdfAsset asset) {
        // The file path comes from the asset's uri, and the pixel size from the asset's width and
        // height.
        Bitmap page = PdfPageRenderer.renderPage(asset.uri.getPath(), asset.size.width, asset.size.height);
        // The pool counts a copy, so the renderer's own bitmap is freed at once.
        RefCountedPdfBitmap copy = _bitmapFactory.copyAndCreateRefCountedPdfBitmap(page);
        // The renderer's bitmap is recycled only after the copy exists; a null result skips
        // recycling.
        if (page != null) {
            page.recycle();
        }
        return copy;
    }
}
