/*
 * Checks that the app's start under Robolectric builds a working object graph: extended by
 * ProvidedModule, the graph injects one object of each bound type, and each object is checked for
 * a sign that it works and does not merely exist.
 */
package nl.cyremex.kiosk;

import com.j256.ormlite.dao.Dao;

import java.util.concurrent.TimeUnit;

import nl.cyremex.kiosk.entitlement.EntitlementService;
import nl.cyremex.kiosk.library.operation.StackDownloadManager;
import nl.cyremex.kiosk.library.preview.FolioPreviewRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The app starts as Android starts it, and every provider of ApplicationModule gives its object. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndEveryProviderGivesItsObject() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The static accessor has to return the very instance that the runtime created.
        assertSame(app, MainApplication.getApplication());

        ProvidedModule.Provided provided = new ProvidedModule.Provided();
        app.getApplicationGraph().plus(new ProvidedModule()).inject(provided);

        Dao<FolioPreviewRecord, Integer> previews = provided.helper.getDao(FolioPreviewRecord.class);
        // The first start has created the preview table, and the table holds no rows yet.
        assertTrue(previews.isTableExists());
        assertEquals(0, previews.countOf());
        assertTrue(provided.downloadManager instanceof StackDownloadManager);
        assertNotNull(provided.animatorSetFactory);
        assertNotNull(provided.connectivityManager);
        // The settings that ship say the app is no content viewer.
        assertTrue(provided.authenticationProvider instanceof EntitlementService);
        assertTrue(provided.imageLoader.isInited());
        // A one-millisecond task awaited for at most five seconds shows that the scheduled
        // executor really runs work; an executor that is stuck fails with a TimeoutException.
        assertEquals("ran", provided.scheduledExecutor.schedule(() -> "ran", 1, TimeUnit.MILLISECONDS).get(5, TimeUnit.SECONDS));
    }
}
