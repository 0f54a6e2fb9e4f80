// Stands in for the native PDF page renderer, which can't be had here: it checks that the file is a
// PDF and gives a plain white page of the asked size, where the native renderer would draw the page.
package pdfrender;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class PdfPageRenderer {

    private PdfPageRenderer() {
    }

    /** The page of the PDF file at path as a new width x height bitmap, or null when the file is no PDF. */
    public static Bitmap renderPage(String path, int width, int height) {
        byte[] header = new byte[5];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(header) != header.length || !"%PDF-".equals(new String(header, StandardCharsets.US_ASCII))) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        return page;
    }
}
