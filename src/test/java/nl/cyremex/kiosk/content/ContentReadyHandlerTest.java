/*
 * Checks that ContentReadyHandler reports show once every watched item reaches the target state
 * and hide when any item falls back, driving two AssetViews through their lifecycle delegates.
 */
package nl.cyremex.kiosk.content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import nl.cyremex.kiosk.content.delegates.ContentLifecycleDelegate;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.ReadyState;
import nl.cyremex.kiosk.signal.SignalFactory;
import nl.cyremex.kiosk.utils.concurrent.ThreadUtils;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ContentReadyHandlerTest {

    private static IContent item() {
        // Null arguments are enough here, because the test uses only the lifecycle delegate's
        // ready state.
        return new AssetView<>(RuntimeEnvironment.getApplication(), null, null, LoadPriority.ContentType.TILE_FOREGROUND, new SignalFactory());
    }

    @Test
    public void showsOnceAllItemsAreReadyAndHidesWhenOneDropsBack() {
        final List<String> calls = new ArrayList<String>();
        IContent firstItem = item();
        IContent secondItem = item();
        ContentLifecycleDelegate first = firstItem.getLifecycleDelegate();
        ContentLifecycleDelegate second = secondItem.getLifecycleDelegate();
        // The first item is ready before the handler exists, so the handler has to count current
        // states as well as later changes.
        first.setReadyState(ReadyState.READY_TO_DISPLAY);
        new ContentReadyHandler("article", List.of(firstItem, secondItem), new ContentReadyHandler.ContentReadyListener() {
            public void onShowContent(Object key) {
                calls.add("show " + key);
            }

            public void onHideContent(Object key) {
                calls.add("hide " + key);
            }
        }, ReadyState.READY_TO_DISPLAY, new ThreadUtils());

        second.setReadyState(ReadyState.LOADING);
        // Each check comes straight after setReadyState with no looper idle, so the listener is
        // reached at once on the test thread.
        assertEquals(List.of(), calls);
        second.setReadyState(ReadyState.READY_TO_DISPLAY);
        assertEquals(List.of("show article"), calls);
        // Setting the same state again dispatches nothing; dropping back hides.
        first.setReadyState(ReadyState.READY_TO_DISPLAY);
        first.setReadyState(ReadyState.LOADING);
        first.setReadyState(ReadyState.NOT_READY);
        // NOT_READY after LOADING brings no second hide: only leaving the ready state counts.
        assertEquals(List.of("show article", "hide article"), calls);
    }
}
