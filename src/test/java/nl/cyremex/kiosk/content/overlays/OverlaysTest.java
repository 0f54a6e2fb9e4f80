/*
 * Robolectric tests that open the example folio in the viewer activity, wait for its first article
 * to appear, then check which view is built for each overlay and how those views respond to taps
 * and to time passing. Both tests use static helpers from FolioActivityTest: folder builds the
 * launch intent, waitUntil runs the main looper alongside real time, and shownPage completes web
 * view loads so the page can become visible. The article's tile takes child 0, so the overlay
 * views sit at children 1 to 10, in the order the article lists them.
 */
package nl.cyremex.kiosk.content.overlays;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import nl.cyremex.kiosk.content.overlays.web.WebOverlayView;
import nl.cyremex.kiosk.folioview.FolioActivity;
import nl.cyremex.kiosk.folioview.FolioActivityTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlays of the example folio's first article, as the viewer shows them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlaysTest {

    /**
     * Resolved against the test's working directory and made absolute, so the intent extra carries
     * a full path.
     */
    private static final File EXAMPLE = new File("example/folio").getAbsoluteFile();

    @Before
    public void startNativeGraphicsOnThisThread() {
        // Reuses the viewer test's setup, which decodes the cover image once on the test thread
        // before the app decodes anything on its own executor.
        new FolioActivityTest().startNativeGraphicsOnThisThread();
    }

    /**
     * Returns only after the viewer has shown the article. If it never shows, waitUntil's
     * assertion fails the test after five seconds.
     */
    private static ViewGroup openIntro(ActivityController<FolioActivity> controller) throws Exception {
        FolioActivityTest.waitUntil(() -> FolioActivityTest.shownPage(controller.get()) != null);
        return FolioActivityTest.page(controller.get());
    }

    private static int videoState(ViewGroup page) {
        // Child 6 is the video overlay: index 5 in the expected list, plus one for the tile. Its
        // first child is the VideoView, whose shadow records play state.
        VideoView video = (VideoView) ((ViewGroup) page.getChildAt(6)).getChildAt(0);
        return ((ShadowVideoView) Shadow.extract(video)).getCurrentVideoState();
    }

    @Test
    public void eachOverlayTypeGetsItsViewAndTheyWork() throws Exception {
        // setup() takes the activity through create, start, resume and the first layout before the
        // wait begins.
        ViewGroup page = openIntro(Robolectric.buildActivity(FolioActivity.class, FolioActivityTest.folder(EXAMPLE)).setup());
        // Uses the order the reader produces for the article. Both the hyperlink overlay and the
        // button overlay map to ButtonOverlayView.
        List<Class<?>> expected = List.of(ImageOverlayView.class, ButtonOverlayView.class, ButtonOverlayView.class,
                MultiStateOverlayView.class, WebOverlayView.class, VideoOverlayView.class, AudioOverlayView.class,
                ScrollableFrameOverlayView.class, ImagePanOverlayView.class, ImageSequenceOverlayView.class);
        for (int i = 0; i < expected.size(); i++) {
            // The class must match exactly, so a subclass of the expected view would fail this
            // check.
            assertEquals(expected.get(i), page.getChildAt(i + 1).getClass());
        }

        // The hyperlink is a button whose click opens its link.
        page.getChildAt(2).performClick();
        // Robolectric records the intent passed to startActivity instead of launching anything, so
        // the test can inspect it.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/"), opened.getData());

        // The slideshow steps to its second state after its interval.
        MultiStateOverlayView slides = (MultiStateOverlayView) page.getChildAt(4);
        // Checked straight after the page shows, before the slideshow's interval has run out on
        // the looper.
        assertEquals(0, slides.getCurrentState());
        // Passes once the slideshow's timer has run on the main looper. waitUntil advances that
        // looper in 10 ms steps, for at most five seconds.
        FolioActivityTest.waitUntil(() -> slides.getCurrentState() == 1);

        // The audio plays on a tap, with its notification while it plays; another tap pauses it.
        Context app = RuntimeEnvironment.getApplication();
        AudioOverlayView audio = (AudioOverlayView) page.getChildAt(7);
        // Gives the overlay's audio source a duration of 1000 ms and no preparation delay. Without
        // this, the shadow media player has no info for the source and cannot play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, audio.getData().audioUri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View play = audio.getChildAt(0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        play.performClick();
        // A single notification exists while the audio plays. The second tap pauses playback and
        // removes it.
        assertEquals(1, shadowOf(notifications).size());
        play.performClick();
        assertEquals(0, shadowOf(notifications).size());

        // The image sequence, which does not start by itself, plays on a tap.
        ViewGroup sequence = (ViewGroup) page.getChildAt(10);
        sequence.performClick();
        FolioActivityTest.waitUntil(() -> sequence.getChildAt(1).getVisibility() == View.VISIBLE);
    }

    /**
     * Exercises the overlay's autoStartDelay of 500, read from the example article, in two
     * activities: one left running and one paused before the delay ends.
     */
    @Test
    public void theVideoAutoStartsAfterItsDelayOnlyInViewAndNotAfterThePause() throws Exception {
        ActivityController<FolioActivity> controller = Robolectric.buildActivity(FolioActivity.class, FolioActivityTest.folder(EXAMPLE)).setup();
        ViewGroup page = openIntro(controller);
        // Right after the page appears, the delay has not run out, so the video has not started
        // yet.
        assertTrue(videoState(page) != ShadowVideoView.START);
        FolioActivityTest.waitUntil(() -> videoState(page) == ShadowVideoView.START);

        // Opened again, it is paused before its delay ends: it does not start.
        ActivityController<FolioActivity> again = Robolectric.buildActivity(FolioActivity.class, FolioActivityTest.folder(EXAMPLE)).setup();
        ViewGroup pageAgain = openIntro(again);
        // The pause comes immediately after the page shows, so it lands before the delay runs out.
        again.pause();
        // Sleeping 800 ms covers the delay. Idling the looper then runs any start that was still
        // pending, so the check below proves the pause cancelled it.
        Thread.sleep(800);
        ShadowLooper.idleMainLooper();
        assertTrue(videoState(pageAgain) != ShadowVideoView.START);
    }
}
