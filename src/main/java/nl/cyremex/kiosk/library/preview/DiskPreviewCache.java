/*
 * Keeps previews across runs as PNG files in one folder, each found again through a database row
 * keyed by folio id, orientation, width and height. getPreview looks the row up and decodes its
 * file. cachePreview writes the file first and the row last, so a row only names a file that was
 * fully written. trimCache deletes the rows and files of folios no longer listed. Database errors
 * become IOException on reads and log lines on writes and trims.
 */
package nl.cyremex.kiosk.library.preview;

import android.graphics.Bitmap;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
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

        private final ApplicationOpenHelper _helper;

        public RecordManager(ApplicationOpenHelper helper) {
            _helper = helper;
        }

        /**
         * Asks the open helper for the DAO on every call rather than holding one; any SQLException
         * goes to the caller.
         */
        private Dao<FolioPreviewRecord, Integer> getDao() throws SQLException {
            return _helper.getDao(FolioPreviewRecord.class);
        }

        /** The row of the descriptor's folio, orientation and size, or null. */
        FolioPreviewRecord find(PreviewDescriptor descriptor) throws SQLException {
            // The keys are the record's column names. A descriptor with height 0 matches only rows
            // stored with height 0, so proportional and fixed-height previews of the same width
            // are kept apart.
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("folioId", descriptor.folio.getId());
            values.put("orientation", descriptor.orientation);
            values.put("width", descriptor.dimensions.width);
            values.put("height", descriptor.dimensions.height);
            // The Args form passes the values as SQL parameters.
            List<FolioPreviewRecord> found = getDao().queryForFieldValuesArgs(values);
            // When several rows match, only the first one is used.
            return found.isEmpty() ? null : found.get(0);
        }
    }

    private final File _folder;
    private final RecordManager _recordManager;
    private final StreamFactory _streamFactory;
    private final BitmapFactory _bitmapFactory;

    public DiskPreviewCache(File folder, RecordManager recordManager, FileUtils fileUtils, StreamFactory streamFactory,
            BitmapFactory bitmapFactory, BackgroundExecutor executor) {
        _folder = folder;
        _recordManager = recordManager;
        _streamFactory = streamFactory;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap getPreview(PreviewDescriptor descriptor) throws IOException {
        try {
            FolioPreviewRecord record = _recordManager.find(descriptor);
            // A row whose file is gone from the folder counts as a miss, so the caller loads the
            // preview from another source.
            return record == null || !record.cachedImageFile.exists() ? null : _bitmapFactory.decodeFile(record.cachedImageFile.getPath());
        } catch (SQLException e) {
            throw new IOException(e);
        }
    }

    @Override
    public void cachePreview(RefCountedBitmap bitmap, PreviewDescriptor descriptor) {
        File file = null;
        try {
            // A preview served from this cache comes back here too; it is written only once.
            if (_recordManager.find(descriptor) != null) {
                return;
            }
            // createTempFile gives a unique name in the folder, so concurrent writes of different
            // previews never share a file.
            file = File.createTempFile("preview", ".png", _folder);
            try (OutputStream out = _streamFactory.openOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 does not change the output.
                bitmap.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            FolioPreviewRecord record = new FolioPreviewRecord();
            record.folioId = descriptor.folio.getId();
            record.orientation = descriptor.orientation;
            record.width = descriptor.dimensions.width;
            record.height = descriptor.dimensions.height;
            record.cachedImageFile = file;
            // The row is created only after the stream has closed, so a failed write leaves no row
            // and the catch below deletes the partial file.
            _recordManager.getDao().create(record);
        } catch (IOException | SQLException e) {
            // Two loads of one preview may race here; the loser's file goes, the winner's row stays.
            DpsLog.w(DpsLogCategory.PREVIEW_IMAGES, e, "Preview %s not cached on disk", descriptor);
            // file is still null when the failure came from the lookup or from createTempFile,
            // leaving nothing to delete.
            if (file != null) {
                file.delete();
            }
        }
    }

    @Override
    public void trimCache(List<Folio> folios) {
        // A folio is kept by its id alone, so all of its orientations and sizes stay.
        Set<String> kept = PreviewDescriptor.idsOf(folios);
        try {
            Dao<FolioPreviewRecord, Integer> dao = _recordManager.getDao();
            // queryForAll reads every row before the loop starts, so deleting rows inside the loop
            // does not disturb it.
            for (FolioPreviewRecord record : dao.queryForAll()) {
                if (!kept.contains(record.folioId)) {
                    dao.delete(record);
                    record.cachedImageFile.delete();
                }
            }
        } catch (SQLException e) {
            // An SQL error stops the trim where it was; rows already deleted stay deleted.
            DpsLog.e(DpsLogCategory.PREVIEW_IMAGES, e);
        }
    }
}
