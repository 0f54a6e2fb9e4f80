/*
 * Robolectric tests of FolioActivity, the folio viewer. They cover opening a folio by folder or by
 * stored id, moving between articles by fling and menu, the table-of-contents drawer and the HUD,
 * saving the reading position on pause, and the cases where the screen closes itself. The public
 * static helpers are shared with the overlay tests. They rely on one layout: the content frame
 * holds a FolioDrawerLayout, whose first child is the pages frame, whose single child is the
 * article on screen. Navigation and library state are read from the application graph, where the
 * activity gets the same objects. Native graphics mode makes bitmaps really decode.
 */
package nl.cyremex.kiosk.folioview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.R;
import nl.cyremex.kiosk.folioview.controller.NavigationController;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.folioview.view.FolioDrawerLayout;
import nl.cyremex.kiosk.library.model.LibraryModel;
import nl.cyremex.kiosk.model.ContentImpl;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.ScrollPosition;
import nl.cyremex.kiosk.utils.ModificationKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolioActivityTest {

    private static final File EXAMPLE = new File("example/folio").getAbsoluteFile();

    /**
     * Public so that OverlaysTest can run it through a fresh instance of this class.
     */
    @Before
    public void startNativeGraphicsOnThisThread() {
        // A first decode on the app's executor would abort the host.
        BitmapFactory.decodeFile(new File(EXAMPLE, "cover.png").getPath());
    }

    public static Intent folder(File dir) {
        // The "folio_dir" extra carries the folder's absolute path; the activity reads the
        // manifest there.
        return new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folio_dir", dir.getAbsolutePath());
    }

    /**
     * Runs the UI thread's work, its clock going on with real time, until the condition holds, for
     * at most five seconds.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time, not the looper's clock, so a condition that never
        // holds fails after five seconds instead of looping forever.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // The test sleeps 10 ms of real time, then advances the paused main looper by the same
            // 10 ms. This keeps timers the app posts in step with work finished on other threads,
            // such as decoding and parsing.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The article on screen once it shows: the pages frame's only child, when visible. Robolectric
     * loads no web pages, so as the host it finishes each web view's load here.
     */
    public static ViewGroup shownPage(FolioActivity activity) {
        // Runs on every poll, because web views can be created between two polls.
        finishPageLoads(activity.getWindow().getDecorView());
        ViewGroup page = page(activity);
        // Null while the article is missing or hidden, which keeps waitUntil polling.
        return (page != null && page.getVisibility() == View.VISIBLE) ? page : null;
    }

    private static void finishPageLoads(View view) {
        // Only web views that were asked to load a URL get onPageFinished, called with that URL as
        // the real client would receive it.
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishPageLoads(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The view of the article on screen: the pages frame's only child. */
    public static ViewGroup page(FolioActivity activity) {
        FolioDrawerLayout drawer = (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup pages = (ViewGroup) drawer.getChildAt(0);
        // Null when the pages frame is empty or holds more than one child.
        return pages.getChildCount() == 1 ? (ViewGroup) pages.getChildAt(0) : null;
    }

    private static NavigationController navigation() {
        // The app-wide controller, the same one the activity uses, so its index shows which
        // article the viewer is on.
        return MainApplication.getApplication().getApplicationGraph().get(NavigationController.class);
    }

    private static File folioWith(String manifest, String articleXml) throws Exception {
        // A fresh temporary folder per call, holding Folio.xml and an article named a.xml, so
        // manifests can refer to file='a.xml'.
        File dir = Files.createTempDirectory("folio").toFile();
        Files.write(new File(dir, "Folio.xml").toPath(), manifest.getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "a.xml").toPath(), articleXml.getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    private static void fling(FolioActivity activity, float fromX, float toX) {
        // The gesture is down, move and up, 10 ms apart at y=200, with the move halfway between.
        // From 300 to 20, that is a 280 px swipe in 20 ms.
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void openingAFolderShowsItsFirstArticleWithTocAndHud() throws Exception {
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, folder(EXAMPLE)).setup().get();
        assertFalse(activity.isFinishing());
        // The intro article shows once its tile and its ten overlays are ready.
        waitUntil(() -> shownPage(activity) != null);
        assertEquals(11, page(activity).getChildCount());
        // The viewer opens at the first article, index 0.
        assertEquals(0, navigation().getCurrentIndex());

        FolioDrawerLayout drawer = (FolioDrawerLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(activity).clickMenuItem(R.id.action_toc);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // The menu key closes the drawer that the table-of-contents item opened.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertFalse(drawer.isDrawerOpen(Gravity.LEFT));

        // A tap on the page, which no content handles, shows the HUD; another hides it.
        assertFalse(activity.getActionBar().isShowing());
        tap(activity);
        assertTrue(activity.getActionBar().isShowing());
        tap(activity);
        assertFalse(activity.getActionBar().isShowing());
    }

    private static void tap(FolioActivity activity) {
        long t = SystemClock.uptimeMillis();
        // The press at (300, 460) lasts 50 ms. One second of looper time then runs the work the
        // tap posts, before the test checks the action bar.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 460, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 460, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void aFlingChangesTheArticleAndLastPositionGoesBack() throws Exception {
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, folder(EXAMPLE)).setup().get();
        // Only needs the article in the frame, not fully shown, before the fling can change it.
        waitUntil(() -> page(activity) != null);
        // A right-to-left swipe moves to the next article, index 1.
        fling(activity, 300, 20);
        assertEquals(1, navigation().getCurrentIndex());
        // The second article shows with two children, one per tile, and no overlays.
        waitUntil(() -> shownPage(activity) != null && page(activity).getChildCount() == 2);
        // Its two tiles are taller than the screen: once laid out, an upward drag scrolls to the second.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        // A drag of 200 px upward at x=160 over 400 ms.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 160, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 160, 200, 0));
        // The article's parent is the scrolling container; a scroll above 0 means the drag moved
        // it.
        assertTrue(((View) page(activity).getParent()).getScrollY() > 0);

        // Last position returns to where reading was before the fling, article 0. After that there
        // is no earlier position to go back to.
        shadowOf(activity).clickMenuItem(R.id.action_last_position);
        assertEquals(0, navigation().getCurrentIndex());
        assertFalse(navigation().canGoToPreviousReadingPosition());
        // Flinging back before the first article goes nowhere.
        fling(activity, 20, 300);
        assertEquals(0, navigation().getCurrentIndex());
    }

    @Test
    public void pausingPersistsThePositionAndOpeningByIdComesBackToIt() throws Exception {
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, folder(EXAMPLE)).setup();
        waitUntil(() -> page(controller.get()) != null);
        fling(controller.get(), 300, 20);
        // The full teardown starts with the pause, which should save the reading position.
        controller.pause().stop().destroy();
        LibraryModel library = MainApplication.getApplication().getApplicationGraph().get(LibraryModel.class);
        // The save reaches the library model later, so the test polls until the folio's stored
        // position is article 1.
        waitUntil(() -> library.getFolios().containsKey("example-1")
                && library.getFolios().get("example-1").getScrollPosition().equals(new ScrollPosition(1)));

        // The "folioId" extra opens a folio the library already knows, instead of a folder.
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folioId", "example-1");
        FolioActivity again = Robolectric.buildActivity(FolioActivity.class, byId).setup().get();
        assertFalse(again.isFinishing());
        // The saved position is restored as soon as setup returns.
        assertEquals(1, navigation().getCurrentIndex());
        waitUntil(() -> shownPage(again) != null && page(again).getChildCount() == 2);
    }

    @Test
    public void missingExtrasOrManifestOrAnUnknownIdCloseTheScreen() throws Exception {
        // Three cases: no extras at all, a folder without Folio.xml, and an id the library does
        // not know. Each closes the screen during create.
        assertTrue(Robolectric.buildActivity(FolioActivity.class).create().get().isFinishing());
        File empty = Files.createTempDirectory("empty").toFile();
        assertTrue(Robolectric.buildActivity(FolioActivity.class, folder(empty)).create().get().isFinishing());
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), FolioActivity.class).putExtra("folioId", "nope");
        assertTrue(Robolectric.buildActivity(FolioActivity.class, unknown).create().get().isFinishing());
        // A new intent without extras leaves an open viewer as it is.
        ActivityController<FolioActivity> open = Robolectric.buildActivity(FolioActivity.class, folder(EXAMPLE)).setup();
        // An intent without extras is delivered to a viewer that is already open.
        open.newIntent(new Intent());
        assertFalse(open.get().isFinishing());
    }

    @Test
    public void aFolioWithNoOrientationToastsAndCloses() throws Exception {
        // The "none" orientation passes the reader, unlike the refused "sideways", yet leaves no
        // orientation the viewer can show the folio in.
        File dir = folioWith("<folio id='n' orientation='none'><article id='a' file='a.xml'/></folio>", "<article/>");
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, folder(dir)).create().get();
        // Runs the work posted during create, which shows the toast and finishes the activity.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.failed_to_load_folio), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "land")
    public void aPortraitFolioOpenedInLandscapeWaitsForTheRotation() throws Exception {
        File dir = folioWith("<folio id='p' orientation='portrait'><article id='a' file='a.xml'/></folio>", "<article/>");
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, folder(dir)).create().get();
        assertFalse(activity.isFinishing());
        // The activity asks for portrait and keeps its viewer layout back until the rotation
        // arrives.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof FolioDrawerLayout);
    }

    @Test
    public void aFailedParseClosesWithTheToast() throws Exception {
        // The manifest is valid but the article XML is not closed. The failure therefore comes
        // from the article read after setup, which is why the test waits for it.
        File dir = folioWith("<folio id='bad'><article id='a' file='a.xml'/></folio>", "<article><tile>");
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, folder(dir)).setup().get();
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(R.string.failed_to_load_folio), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStorageOfTheOpenFolioGoingAwayClosesTheViewer() throws Exception {
        FolioActivity activity = Robolectric.buildActivity(FolioActivity.class, folder(EXAMPLE)).setup().get();
        // A removal broadcast for a volume the open folio is not on.
        Intent removed = new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.parse("file:///storage/card"));
        RuntimeEnvironment.getApplication().sendBroadcast(removed);
        ShadowLooper.idleMainLooper();
        // The app's own storage is still there.
        assertFalse(activity.isFinishing());

        // The folio moves to a volume that the device does not have.
        Folio folio = MainApplication.getApplication().getApplicationGraph().get(FolioViewModel.class).getCurrentFolio();
        // setVolumeId needs the folio's own modification key. The key is a private field declared
        // on ContentImpl, so it is read through reflection.
        Field keyField = ContentImpl.class.getDeclaredField("modificationKey");
        keyField.setAccessible(true);
        // "card" is a volume id the device does not report, so the same removal broadcast now
        // closes the viewer.
        folio.setVolumeId((ModificationKey) keyField.get(folio), "card");
        RuntimeEnvironment.getApplication().sendBroadcast(removed);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
