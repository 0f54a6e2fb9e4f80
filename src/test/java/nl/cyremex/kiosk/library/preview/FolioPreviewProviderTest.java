/*
 * Tests the folio preview provider and the priority scheduler behind background work. The provider
 * gets a BackgroundExecutor that only queues tasks in _held, so each test decides when loading
 * runs. A test makes its requests, counts the queued tasks, then drains them on the test thread
 * with runHeld. Folio f-1 uses a temporary copy of the example cover as its cover, so a test can
 * delete it without touching the example file. The last test uses a real thread pool instead, to
 * check the scheduler's ordering and preemption.
 */
package nl.cyremex.kiosk.library.preview;

import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import dagger.ObjectGraph;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.model.Folio;
import nl.cyremex.kiosk.model.Orientation;
import nl.cyremex.kiosk.persistence.ApplicationOpenHelper;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.BackgroundExecutor;
import nl.cyremex.kiosk.utils.concurrent.PrioritizedTaskScheduler;
import nl.cyremex.kiosk.utils.concurrent.PrioritizedTaskScheduler.PreemptionOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FolioPreviewProviderTest {

    /** Background work waits here until the test runs it, on the test thread. */
    private final List<Runnable> _held = new ArrayList<Runnable>();
    private FolioPreviewProvider _provider;
    private Folio _folio;
    /**
     * A fresh copy of the example cover for each test; its folder also serves as the folio's root.
     */
    private File _cover;

    @Before
    public void setUp() throws Exception {
        ObjectGraph graph = MainApplication.getApplication().getApplicationGraph();
        // The provider's other dependencies come from the application graph; only the executor is
        // replaced.
        _provider = new FolioPreviewProvider(graph.get(FolioPreviewProviderDependencyFactory.class), graph.get(SignalFactory.class),
                new BackgroundExecutor() {
                    @Override
                    public void execute(Runnable command) {
                        // The task is only queued here, never run; runHeld runs it later on the
                        // test thread.
                        _held.add(command);
                    }
                });
        _cover = File.createTempFile("cover", ".png");
        Files.copy(new File("example/folio/cover.png").toPath(), _cover.toPath(), StandardCopyOption.REPLACE_EXISTING);
        _folio = new Folio("f-1", "f-1", "F", Uri.fromFile(_cover.getParentFile()), false, SupportedOrientations.BOTH, Uri.fromFile(_cover));
    }

    /**
     * Each request is for portrait at the given width with height 0 and uses the first priority a
     * DISPLAY generator gives. Requests in one test therefore differ only in width, and equal
     * widths make equal descriptors.
     */
    private FolioPreviewProvider.RequestFuture request(int width) {
        FolioPreviewProvider.RequestFuture future = _provider.getPreviewFuture(new PreviewDescriptor(_folio, Orientation.PORTRAIT,
                new Dimension(width, 0)), new PreviewLoadPriority.PreviewLoadPriorityGenerator(PreviewLoadPriority.LoadReason.DISPLAY).next());
        _provider.submit(future);
        return future;
    }

    private void runHeld() {
        // The loop runs until the list is empty rather than over a snapshot, so tasks queued while
        // others run are run in the same call.
        while (!_held.isEmpty()) {
            _held.remove(0).run();
        }
    }

    @Test
    public void requestsOfOneDescriptorShareAFulfillerAndACancelledOneIsDetached() throws Exception {
        FolioPreviewProvider.RequestFuture first = request(80);
        FolioPreviewProvider.RequestFuture second = request(80);
        // Both requests have the same descriptor, so only one load task was queued for the two of
        // them.
        assertEquals(1, _held.size());
        runHeld();
        // The same preview object answers both futures, because one load fulfilled both.
        assertSame(first.get(), second.get());
        // The preview comes out at the width asked for, 80.
        assertEquals(80, first.get().getBitmap().getWidth());

        // A cancelled request leaves the others of its fulfiller waiting for the load.
        FolioPreviewProvider.RequestFuture cancelled = request(40);
        FolioPreviewProvider.RequestFuture kept = request(40);
        // cancel(false) asks for no interrupt, and nothing is running anyway: the load task only
        // sits in _held.
        cancelled.cancel(false);
        runHeld();
        assertEquals(40, kept.get().getBitmap().getWidth());

        // When the last one is cancelled the load stops, and the next request starts another.
        request(20).cancel(false);
        FolioPreviewProvider.RequestFuture again = request(20);
        // Two tasks are queued: the stopped load's task still sits in _held, and the new width-20
        // request queued its own instead of joining the cancelled one.
        assertEquals(2, _held.size());
        runHeld();
        assertEquals(20, again.get().getBitmap().getWidth());
    }

    @Test
    public void aRequestMadeWhileALoadEndsGetsThePreview() throws Exception {
        // Asked for by another thread while the first request completes, before the load has ended.
        List<FolioPreviewProvider.RequestFuture> late = Collections.synchronizedList(new ArrayList<FolioPreviewProvider.RequestFuture>());
        // The listener runs inside runHeld when the first request completes. It blocks while
        // another thread makes a request with the same descriptor, so that request arrives as the
        // load is ending.
        request(80).getDoneSignal().add(done -> {
            Thread asker = new Thread(() -> late.add(request(80)));
            asker.start();
            try {
                // The join has a 2-second limit, so a request that blocks cannot hang the test;
                // late then stays empty and the size check below fails.
                asker.join(2000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        runHeld();
        // The late request was made and returned while the listener waited.
        assertEquals(1, late.size());
        // A second drain runs whatever the late request queued; the late future must still end
        // with an 80-wide preview.
        runHeld();
        assertEquals(80, late.get(0).get().getBitmap().getWidth());
    }

    @Test
    public void aPreviewCachedOnDiskIsFoundAgainAfterTheMemoryCacheIsCleared() throws Exception {
        // Portrait previews 80 wide are set to be cached for f-1, both in memory and on disk.
        // runHeld then runs the caching work these calls queued.
        _provider.setHighPriorityPrefetchingOrientation(Orientation.PORTRAIT);
        _provider.setPortraitWidthToCache(80);
        _provider.setFoliosToCacheInMemory(Collections.singletonList(_folio));
        _provider.setFoliosToCacheOnDisk(Collections.singletonList(_folio));
        runHeld();
        // The disk cache must have exactly one preview row for f-1, and the image file it points
        // to must exist.
        List<FolioPreviewRecord> rows = MainApplication.getApplication().getApplicationGraph().get(ApplicationOpenHelper.class)
                .getDao(FolioPreviewRecord.class).queryForEq("folioId", "f-1");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).cachedImageFile.exists());

        // Neither memory nor the folio's own file can give it now: only the disk cache can.
        _provider.stopCachingAndClearMemoryCache();
        // Deleting the copy removes the folio's own source; the example cover stays, since _cover
        // is only a copy.
        assertTrue(_cover.delete());
        FolioPreviewProvider.RequestFuture future = request(80);
        runHeld();
        assertNotNull(future.get());
        assertEquals(80, future.get().getBitmap().getWidth());
        // A size never cached has no source left.
        FolioPreviewProvider.RequestFuture other = request(40);
        runHeld();
        // With no source left, get() returns null rather than throwing.
        assertNull(other.get());
    }

    @Test
    public void aLandscapePreviewAtTheLandscapeWidthIsCached() throws Exception {
        // A folio of its own: the rows stay for the other tests.
        Folio folio = new Folio("f-2", "f-2", "F", _folio.getRootUri(), false, SupportedOrientations.BOTH, Uri.fromFile(_cover));
        // Landscape is set as the prefetch orientation, with width 60 and disk caching only. The
        // stored row must record landscape and 60.
        _provider.setHighPriorityPrefetchingOrientation(Orientation.LANDSCAPE);
        _provider.setLandscapeWidthToCache(60);
        _provider.setFoliosToCacheOnDisk(Collections.singletonList(folio));
        runHeld();
        List<FolioPreviewRecord> rows = MainApplication.getApplication().getApplicationGraph().get(ApplicationOpenHelper.class)
                .getDao(FolioPreviewRecord.class).queryForEq("folioId", "f-2");
        assertEquals(1, rows.size());
        assertEquals(Orientation.LANDSCAPE, rows.get(0).orientation);
        assertEquals(60, rows.get(0).width);
    }

    @Test
    public void theSchedulerRunsTheHighestPriorityFirstAndPreemptsWhenAllowed() throws Exception {
        // A real pool this time, because the scheduled tasks block on latches and must run beside
        // the test thread.
        ExecutorService executor = Executors.newCachedThreadPool();
        List<String> ran = Collections.synchronizedList(new ArrayList<String>());
        for (PreemptionOptions preemption : PreemptionOptions.values()) {
            // One scheduler is built per preemption option; the expected orders below show its
            // tasks running one at a time.
            PrioritizedTaskScheduler<Integer> scheduler = new PrioritizedTaskScheduler<Integer>(executor, 1, preemption);
            CountDownLatch started = new CountDownLatch(1);
            CountDownLatch gate = new CountDownLatch(1);
            // Five countdowns: task 10 when it finishes, plus the four tasks scheduled after it.
            CountDownLatch done = new CountDownLatch(5);
            // Task 10 signals that it has started, then blocks on gate until another task opens
            // it, or, under NOT_ALLOWED, the test does.
            scheduler.schedule(10, () -> {
                ran.add("10");
                started.countDown();
                gate.await();
                // An interrupt that came while the gate opened counts too, as it does for any work.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                ran.add("10 done");
                done.countDown();
            });
            // The test waits for task 10 to be running before scheduling the others, so 20 arrives
            // while 10 holds the only slot.
            started.await();
            // 1, 3 and 2 are below the running task: they wait, then run highest first.
            for (int priority : new int[] { 1, 3, 2, 20 }) {
                scheduler.schedule(priority, () -> {
                    ran.add(String.valueOf(priority));
                    // Any of these tasks opens the gate. Under ALLOWED that task is 20, which runs
                    // while 10 is preempted, so the restarted 10 passes the gate at once.
                    gate.countDown();
                    done.countDown();
                });
            }
            // Without preemption nothing else runs while 10 waits, so the test opens the gate
            // itself.
            if (preemption == PreemptionOptions.NOT_ALLOWED) {
                gate.countDown();
            }
            done.await();
            // Preempted by 20, the running task gives way and starts over after it.
            assertEquals(preemption == PreemptionOptions.ALLOWED ? "[10, 20, 10, 10 done, 3, 2, 1]" : "[10, 10 done, 20, 3, 2, 1]",
                    ran.toString());
            // The record is cleared so the next option's run is checked on its own.
            ran.clear();
        }
        executor.shutdown();
    }
}
