/*
 * The ORMLite row for the folio table, one per folio id, holding what PersistenceManager.saveFolio
 * writes and Folio.restore reads back. The fields are package-private and there is a no-argument
 * constructor, so ORMLite can build a row and fill its fields directly.
 */
package nl.cyremex.kiosk.persistence;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved folio: where its folder and its manifest are, its flags and its reading position. The rest is read again
 * from its manifest.
 */
@DatabaseTable(tableName = "folio")
public class FolioRecord {

    /** The focus index saved for a folio at its beginning. */
    public static final int BEGINNING = -1;

    /**
     * The folio id is the primary key, so createOrUpdate replaces an existing row for the same
     * folio instead of adding a second one.
     */
    @DatabaseField(id = true)
    String id;

    @DatabaseField(canBeNull = false)
    String rootUri;

    @DatabaseField(canBeNull = false)
    String manifestName;

    @DatabaseField
    boolean installed;

    @DatabaseField
    boolean viewable;

    /**
     * May be null; it is stored as it is.
     */
    @DatabaseField
    String volumeId;

    /**
     * A ScrollPosition stored as an int: -1 for BEGINNING, otherwise the focus index, so index 0
     * and the beginning stay distinct.
     */
    @DatabaseField
    int focusIndex = BEGINNING;

    /** Only used by ORM */
    FolioRecord() {
    }

    public FolioRecord(String id, String rootUri, String manifestName, boolean installed, boolean viewable, String volumeId, int focusIndex) {
        this.id = id;
        this.rootUri = rootUri;
        this.manifestName = manifestName;
        this.installed = installed;
        this.viewable = viewable;
        this.volumeId = volumeId;
        this.focusIndex = focusIndex;
    }

    public String getRootUri() {
        return rootUri;
    }

    public String getManifestName() {
        return manifestName;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isViewable() {
        return viewable;
    }

    public String getVolumeId() {
        return volumeId;
    }

    public int getFocusIndex() {
        return focusIndex;
    }
}
