/*
 * Checks that folios saved through the library model survive a restart. A restart is built here as
 * a fresh ObjectGraph from a new ApplicationModule over the same application, and that graph's
 * LibraryModel must find the folios again. The first test follows one folio through two
 * save-and-reload rounds and checks its scroll position, articles and root URI. The second opens a
 * folio through FolioActivity from a temporary folder whose manifest is named Issue.xml, and
 * checks that the name comes back.
 */
package nl.cyremex.kiosk.library.model;

import android.content.Intent;

import dagger.ObjectGraph;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import nl.cyremex.kiosk.ApplicationModule;
import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReaderTest;
import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.folioview.FolioActivityTest;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.ScrollPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryModelTest {

    @Test
    public void aPersistedFolioComesBackAfterARestartWithItsReadingPosition() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        LibraryModel library = app.getApplicationGraph().get(LibraryModel.class);

        Folio folio = FolioXmlReaderTest.readExample(app.getApplicationGraph().get(FolioXmlReader.class));
        folio.setScrollPosition(new ScrollPosition(1));
        folio.persist();
        // assertSame, not assertEquals: the application's own model must hand back the very
        // instance that was persisted.
        assertSame(folio, library.getFolios().get("example-1"));

        // The second graph gives a separate LibraryModel, so the folio it returns has to be read
        // back from what persist() stored.
        LibraryModel restarted = ObjectGraph.create(new ApplicationModule(app)).get(LibraryModel.class);
        Folio again = restarted.getFolios().get("example-1");
        assertEquals(new ScrollPosition(1), again.getScrollPosition());
        // The example folio has two articles, so this shows the articles were stored along with
        // the folio.
        assertEquals(2, again.getArticles().size());
        assertEquals(folio.getRootUri(), again.getRootUri());

        // A folio saved at its beginning comes back at its beginning.
        again.setScrollPosition(ScrollPosition.BEGINNING);
        again.persist();
        // A third graph is used, so the position read back comes from the second persist and not
        // the first round's ScrollPosition(1).
        Folio third = ObjectGraph.create(new ApplicationModule(app)).get(LibraryModel.class).getFolios().get("example-1");
        assertTrue(ScrollPosition.BEGINNING.equals(third.getScrollPosition()));
    }

    @Test
    public void aFolioOpenedFromAnotherManifestNameComesBackAfterARestart() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // The manifest names one article, a.xml, which is written next to it; the folio's id "m"
        // is the key the library stores it under.
        File dir = Files.createTempDirectory("folio").toFile();
        Files.write(new File(dir, "Issue.xml").toPath(), "<folio id='m'><article id='a' file='a.xml'/></folio>".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "a.xml").toPath(), "<article/>".getBytes(StandardCharsets.UTF_8));
        Intent intent = FolioActivityTest.folder(dir).putExtra("folio_manifest", "Issue.xml");
        // The activity is set up and then paused; the folio can reach the library after this
        // returns, so the test waits for its id instead of checking at once.
        Robolectric.buildActivity(FolioActivity.class, intent).setup().pause();
        LibraryModel library = app.getApplicationGraph().get(LibraryModel.class);
        FolioActivityTest.waitUntil(() -> library.getFolios().containsKey("m"));

        Folio again = ObjectGraph.create(new ApplicationModule(app)).get(LibraryModel.class).getFolios().get("m");
        // The manifest name is kept as it was given through the folio_manifest extra.
        assertEquals("Issue.xml", again.getManifestName());
        // One article, matching the single article entry in Issue.xml.
        assertEquals(1, again.getArticles().size());
    }
}
