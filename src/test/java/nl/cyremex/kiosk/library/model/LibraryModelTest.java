package nl.cyremex.kiosk.library.model;

import dagger.ObjectGraph;

import nl.cyremex.kiosk.ApplicationModule;
import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReaderTest;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.ScrollPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        assertSame(folio, library.getFolios().get("example-1"));

        LibraryModel restarted = ObjectGraph.create(new ApplicationModule(app)).get(LibraryModel.class);
        Folio again = restarted.getFolios().get("example-1");
        assertEquals(new ScrollPosition(1), again.getScrollPosition());
        assertEquals(2, again.getArticles().size());
        assertEquals(folio.getRootUri(), again.getRootUri());

        // A folio saved at its beginning comes back at its beginning.
        again.setScrollPosition(ScrollPosition.BEGINNING);
        again.persist();
        Folio third = ObjectGraph.create(new ApplicationModule(app)).get(LibraryModel.class).getFolios().get("example-1");
        assertTrue(ScrollPosition.BEGINNING.equals(third.getScrollPosition()));
    }
}
