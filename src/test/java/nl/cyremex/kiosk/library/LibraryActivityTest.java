/*
 * Checks under Robolectric with native graphics that a persisted example folio shows in the
 * library grid and that tapping it opens it. The grid must show one cover with the folio's title
 * and a preview drawn from the example PNG at the width of the cover's image view. A tap must
 * start FolioActivity with that folio's id. The test reads the cover's views by position: child 0
 * is the image and child 1 the title.
 */
package nl.cyremex.kiosk.library;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import nl.cyremex.kiosk.LibraryActivity;
import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReaderTest;
import nl.cyremex.kiosk.folioview.FolioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static nl.cyremex.kiosk.folioview.FolioActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryActivityTest {

    @Test
    public void aSavedFolioShowsItsCoverWithItsPreviewAndATapOpensIt() throws Exception {
        // Decoded here first, so the native graphics start on this thread and not on the executor's.
        Bitmap png = BitmapFactory.decodeFile("example/folio/cover.png");
        // The folio is saved before the activity is built, so it is already stored when the
        // library first loads.
        FolioXmlReaderTest.readExample(MainApplication.getApplication().getApplicationGraph().get(FolioXmlReader.class)).persist();

        LibraryActivity library = Robolectric.buildActivity(LibraryActivity.class).setup().visible().get();
        GridView grid = library.findViewById(R.id.covers);
        // The test polls for the drawable as well as the child count, because the cover can be
        // there before its preview has loaded.
        waitUntil(() -> grid.getChildCount() == 1 && ((ImageView) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getDrawable() != null);
        CoverView cover = (CoverView) grid.getChildAt(0);
        assertEquals("Example issue", ((TextView) cover.getChildAt(1)).getText().toString());
        Bitmap preview = ((BitmapDrawable) ((ImageView) cover.getChildAt(0)).getDrawable()).getBitmap();
        // The preview bitmap must be exactly as wide as the image view that shows it, not the size
        // the PNG has on its own.
        assertEquals(cover.getChildAt(0).getWidth(), preview.getWidth());
        // The preview's centre pixel must match pixel (80, 120) of the PNG decoded above, so the
        // preview comes from that image and not from something blank.
        assertEquals(png.getPixel(80, 120), preview.getPixel(preview.getWidth() / 2, preview.getHeight() / 2));

        // performItemClick goes through the grid's item-click listener, so the Robolectric shadow
        // records the intent that listener starts, and getNextStartedActivity reads it back.
        grid.performItemClick(cover, 0, 0);
        Intent opened = shadowOf(library).getNextStartedActivity();
        assertEquals(FolioActivity.class.getName(), opened.getComponent().getClassName());
        // "example-1" is the id that the example manifest gives the folio persisted above.
        assertEquals("example-1", opened.getStringExtra("folioId"));
    }
}
