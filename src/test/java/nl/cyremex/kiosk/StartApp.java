/*
 * Drives the app as a user would and saves each screen as a PNG. Without the folio property only
 * the library is shown. With it, the viewer opens on the folio, is swiped to the next page, shows
 * its table of contents, and is paused so that the library shows the folio's cover. A restart of
 * the library then logs where the previews came from, and a tap on the cover opens the viewer
 * again. Steps without an assert print what happened.
 */
package nl.cyremex.kiosk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dagger.ObjectGraph;

import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.folioview.FolioActivityTest;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.library.model.LibraryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, run by name only (mvn test -Dtest=StartApp [-Dfolio=FOLDER [-Dmanifest=NAME]]):
 * Robolectric, the host here, creates MainApplication and starts the launcher activity, then the
 * viewer on the folio folder when one is given, and back in the library its cover; each screen is
 * saved as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // A PNG decoded here first, so that the native graphics start on this thread and not on a
        // background one that decodes previews or tiles (that can crash the JVM).
        BitmapFactory.decodeFile("example/folio/cover.png");
        // setup runs create, start, postCreate, resume and visible, so the library is laid out
        // before it is saved.
        Activity library = Robolectric.buildActivity(LibraryActivity.class).setup().visible().get();
        save(library, "library");

        // With -Dfolio=FOLDER: the viewer on that folio, its first screen, the next after a fling,
        // and the table of contents.
        String folio = System.getProperty("folio");
        // An empty property counts as no folio, and the run ends after the library.
        if (folio != null && !folio.isEmpty()) {
            // The intent from FolioActivityTest.folder names the folio folder, and the manifest
            // extra falls back to Folio.xml when -Dmanifest is not given; only create has run at
            // this point.
            ActivityController<FolioActivity> opened = Robolectric.buildActivity(FolioActivity.class, FolioActivityTest.folder(new File(folio))
                    .putExtra("folio_manifest", System.getProperty("manifest", "Folio.xml"))).create();
            FolioActivity viewer = opened.get();
            // Android runs no more of a screen that closes while it is created.
            if (!viewer.isFinishing()) {
                opened.start().postCreate(null).resume().visible();
            }
            // Waits for either outcome, so a viewer that closes on a folio it cannot open does not
            // hang the run.
            FolioActivityTest.waitUntil(() -> viewer.isFinishing() || FolioActivityTest.shownPage(viewer) != null);
            if (viewer.isFinishing()) {
                // ShadowToast gives the text of the latest toast shown, or null if no toast was
                // shown.
                System.out.println("The viewer closed: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            save(viewer, "folio-1");
            long t = SystemClock.uptimeMillis();
            // Drags from x 300 to x 20 at y 200 in 20 ms, which is 280 pixels leftward, fast
            // enough to count as a fling to the next page.
            viewer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
            viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 160, 200, 0));
            viewer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, 200, 0));
            FolioActivityTest.waitUntil(() -> FolioActivityTest.shownPage(viewer) != null);
            save(viewer, "folio-2");
            shadowOf(viewer).clickMenuItem(R.id.action_toc);
            save(viewer, "folio-toc");

            // Home from the viewer: it pauses, which saves the folio, and the library shows its cover.
            opened.pause().stop();
            ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
            // The id comes from the shared FolioViewModel, which still holds the folio that the
            // viewer showed.
            String id = graph.get(FolioViewModel.class).getCurrentFolio().getId();
            // The folio reaches the library model only after the save that pausing starts, so the
            // new library is built after that save.
            FolioActivityTest.waitUntil(() -> graph.get(LibraryModel.class).getFolios().containsKey(id));
            ActivityController<LibraryActivity> again = Robolectric.buildActivity(LibraryActivity.class).setup().visible();
            GridView covers = again.get().findViewById(R.id.covers);
            // A cover counts as shown once the first child of the first cell is an ImageView with
            // a drawable, which relies on that cell layout.
            FolioActivityTest.waitUntil(() -> covers.getChildCount() > 0
                    && ((ImageView) ((ViewGroup) covers.getChildAt(0)).getChildAt(0)).getDrawable() != null);
            save(again.get(), "library-covers");
            // Back from another screen: the memory cache was let go, so the disk cache fills it again.
            int loads = previewLoads().size();
            // restart after stop brings the screen back as it comes back from another screen,
            // without a new create.
            again.pause().stop().restart().start().resume();
            FolioActivityTest.waitUntil(() -> previewLoads().size() > loads);
            previewLoads().forEach(System.out::println);
            covers.performItemClick(covers.getChildAt(0), 0, 0);
            // The tap opens the viewer on the folio by its id.
            Intent tapped = shadowOf(again.get()).getNextStartedActivity();
            FolioActivity byId = Robolectric.buildActivity(FolioActivity.class, tapped).setup().visible().get();
            FolioActivityTest.waitUntil(() -> byId.isFinishing() || FolioActivityTest.page(byId) != null);
            System.out.println(byId.isFinishing() ? "The tap did not open the viewer"
                    : "The tap opened the viewer on folio " + graph.get(FolioViewModel.class).getCurrentFolio().getId());
        }
    }

    /** The log lines that say where each preview came from. */
    private static List<String> previewLoads() {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag(DpsLogCategory.PREVIEW_IMAGES.getTag())) {
            if (line.msg.contains("Preview from")) {
                lines.add(line.msg);
            }
        }
        return lines;
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    static File save(Activity activity, String name) throws IOException {
        // Lets the window lay out what changed before it is drawn.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The window has to be laid out first, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the screens are saved under the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
        return file;
    }
}
