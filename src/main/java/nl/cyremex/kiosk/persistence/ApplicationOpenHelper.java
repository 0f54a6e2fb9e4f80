/*
 * The OrmLite open helper for the kiosk.db SQLite database at schema version 1. On the first open,
 * onCreate makes one table for each class in TABLES. onUpgrade does nothing.
 */
package nl.cyremex.kiosk.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.library.preview.FolioPreviewRecord;

/**
 * The OrmLite helper for the app's database. OrmLite builds it through its Context constructor;
 * ApplicationModule then injects it.
 */
public class ApplicationOpenHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "kiosk.db";
    /**
     * Raising this makes SQLite call onUpgrade with the old and new numbers on the next open.
     */
    private static final int DATABASE_VERSION = 1;

    /** Every table of the app's database. */
    private static final Class<?>[] TABLES = { FolioRecord.class, FolioPreviewRecord.class };

    public ApplicationOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            DpsLog.e(DpsLogCategory.DATABASE, e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // There is only one version so far.
    }
}
