package nl.cyremex.kiosk.library.preview;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.File;

import nl.cyremex.kiosk.model.Orientation;

/**
 * Persistence object representing a record in the preview cache.
 */
@DatabaseTable
public class FolioPreviewRecord {

    /**
     * width, height, folioId and orientation form one unique combination, allowing at most one
     * record per size and orientation of a folio.
     */
    @DatabaseField(generatedId = true)
    protected int _id;

    /**
     * The width of the image in pixels
     */
    @DatabaseField(columnName = "width", uniqueCombo = true)
    protected int width = 0;

    /**
     * The height of the image in pixels
     */
    @DatabaseField(columnName = "height", uniqueCombo = true)
    protected int height = 0;

    /**
     * The folio ID this preview is associated with
     */
    @DatabaseField(columnName = "folioId", uniqueCombo = true)
    protected String folioId = null;

    @DatabaseField(columnName = "orientation", uniqueCombo = true)
    protected Orientation orientation = null;

    /**
     * version is not part of the unique combination, so two records cannot differ only by version.
     */
    @DatabaseField(columnName = "version")
    protected int version = 0;

    /**
     * The file where the image cache is stored
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    protected File cachedImageFile = null;

    /**
     * Only used by ORM
     */
    FolioPreviewRecord() {}
}
