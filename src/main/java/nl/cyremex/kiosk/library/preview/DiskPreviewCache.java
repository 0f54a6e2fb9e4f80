package nl.cyremex.kiosk.library.preview;

import java.io.File;
import java.util.List;

import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.persistence.ApplicationOpenHelper;
import nl.cyremex.kiosk.utils.FileUtils;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.factories.StreamFactory;

/** Previews kept as image files in a folder, with a FolioPreviewRecord row each. */
public class DiskPreviewCache implements PreviewCache {

    /** The FolioPreviewRecord rows of the cache. */
    public static class RecordManager {
        public RecordManager(ApplicationOpenHelper helper) {
        }
    }

    public DiskPreviewCache(File folder, RecordManager recordManager, FileUtils fileUtils, StreamFactory streamFactory,
            BitmapFactory bitmapFactory, BackgroundExecutor executor) {
    }

    @Override
    public void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor) {
    }

    @Override
    public void trimCache(List<Folio> folios) {
    }
}
