package nl.cyremex.kiosk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.folioview.FolioActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, run by name only (mvn test -Dtest=StartApp [-Dfolio=FOLDER]):
 * Robolectric, the host here, creates MainApplication and starts the launcher activity, then the
 * viewer on the folio folder when one is given; each screen is saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity library = Robolectric.buildActivity(LibraryActivity.class).setup().visible().get();
        File libraryPng = save(library, "library");
        // Native graphics must start on this thread: a first decode on the app's executor aborts the host.
        BitmapFactory.decodeFile(libraryPng.getPath());

        // With -Dfolio=FOLDER: the viewer on that folio, its first screen, the next after a fling,
        // and the table of contents.
        String folio = System.getProperty("folio");
        if (folio != null && !folio.isEmpty()) {
            FolioActivity viewer = Robolectric.buildActivity(FolioActivity.class, FolioActivityTest.folder(new File(folio))).setup().visible().get();
            FolioActivityTest.waitUntil(() -> viewer.isFinishing() || FolioActivityTest.shownPage(viewer) != null);
            if (viewer.isFinishing()) {
                System.out.println("The viewer closed: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            save(viewer, "folio-1");
            long t = SystemClock.uptimeMillis();
            viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
            viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 200, 0));
            viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 200, 0));
            FolioActivityTest.waitUntil(() -> FolioActivityTest.shownPage(viewer) != null);
            save(viewer, "folio-2");
            shadowOf(viewer).clickMenuItem(R.id.action_toc);
            save(viewer, "folio-toc");
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    static File save(Activity activity, String name) throws IOException {
        // Lets the window lay out what changed before it is drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
        return file;
    }
}
