/*
 * Reads the example folio, then asks ContentFactory for the views of a raster tile, a PDF tile and
 * an HTML tile, and follows each through its lifecycle: ready states, the centre pixel drawn and
 * the URL loaded. Views are added to a real activity window at 320 by 480. Readiness is awaited by
 * running posted UI work while decoding goes on in the background.
 */
package nl.cyremex.kiosk.content;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileInputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle.ReadyState;
import nl.cyremex.kiosk.foliomodel.Tile;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReader;
import nl.cyremex.kiosk.foliomodel.parser.FolioXmlReaderTest;
import nl.cyremex.kiosk.folioview.controller.WindowLocation;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.webview.DpsWebViewJavascriptInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContentFactoryTest {

    /** Runs posted UI work until the content is ready, waiting a bounded while for the executor. */
    static void awaitReady(IContent content) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about five seconds. Each round idles the main looper
        // so that results posted back from the executor are delivered.
        for (int i = 0; i < 500 && content.getLifecycleDelegate().getReadyState() != ReadyState.READY_TO_DISPLAY; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The assert after the loop makes a timeout fail with the state that was reached, rather
        // than pass without notice.
        assertEquals(ReadyState.READY_TO_DISPLAY, content.getLifecycleDelegate().getReadyState());
    }

    private static Bitmap draw(View view, int width, int height) {
        // Measures and lays out at exactly the given size, so the drawing does not depend on the
        // window. Pixels the view does not paint stay 0, fully transparent.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    @Test
    public void rasterPdfAndHtmlTilesGiveViewsThatLoad() throws Exception {
        FolioXmlReader reader = new FolioXmlReader();
        List<Article> articles = FolioXmlReaderTest.readExample(reader).getArticles();
        for (Article article : articles) {
            // Each article's own XML fills in its tiles, read from the file path in the article's
            // Uri.
            reader.readArticleXml(article, new FileInputStream(article.getUri().getPath()));
        }
        // The factory comes from the app's graph, so its views use the app's real executor and
        // services.
        ContentFactory factory = MainApplication.getApplication().getApplicationGraph().get(ContentFactory.class);
        // On screen, as the folio viewer shows its tiles, so that the layers fade in.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Tile rasterTile = articles.get(0).getTiles().get(0);
        // Decoded here first, so the native graphics start on this thread and not on the executor's.
        Bitmap png = BitmapFactory.decodeFile(rasterTile.content.uri.getPath());

        // Raster: thumbnail and page stacked; in view, the page loads and draws over the bounds.
        CrossfadeView raster = (CrossfadeView) factory.contentForTile(articles.get(0), rasterTile, screen);
        // Index 0 is the thumbnail and index 1 is the page, which is the layer awaited below.
        assertEquals(2, raster.getChildCount());
        IContent page = (IContent) raster.getChildAt(1);
        screen.addContentView(raster, new ViewGroup.LayoutParams(320, 480));
        // Only onInView is called on the crossfade, and it has to report ready once its page is
        // ready.
        raster.getLifecycleDelegate().onInView();
        awaitReady(page);
        assertEquals(ReadyState.READY_TO_DISPLAY, raster.getLifecycleDelegate().getReadyState());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the fade-in
        // The centre pixel of the drawn crossfade has to match the decoded file at the same point,
        // which shows that the page, not the thumbnail, is on top.
        assertEquals(png.getPixel(160, 240), draw(raster, 320, 480).getPixel(160, 240));
        // Going far releases the bitmaps and drops readiness.
        raster.getLifecycleDelegate().onFar(1, WindowLocation.AFTER);
        assertEquals(ReadyState.NOT_READY, raster.getLifecycleDelegate().getReadyState());
        // With its bitmap released, the page paints nothing, so the centre pixel reads 0.
        assertEquals(0, draw(page.getView(), 320, 480).getPixel(160, 240));

        // PDF: raster thumbnail, the page and its well-fit rendering, all ready once near.
        Article pages = articles.get(1);
        CrossfadeView pdf = (CrossfadeView) factory.contentForTile(pages, pages.getTiles().get(0), screen);
        assertEquals(3, pdf.getChildCount());
        screen.addContentView(pdf, new ViewGroup.LayoutParams(320, 480));
        // For PDF, near is enough: all three layers load without onInView.
        pdf.getLifecycleDelegate().onNear(1, WindowLocation.AFTER);
        for (int i = 0; i < 3; i++) {
            awaitReady((IContent) pdf.getChildAt(i));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 0xFFFFFFFF is opaque white at the centre of this page.
        assertEquals(0xFFFFFFFF, draw(pdf, 320, 480).getPixel(160, 240));

        // HTML: a web view that opens the page at the anchor navigation set, once near.
        pages.setNamedAnchor("top");
        IContent html = factory.contentForTile(pages, pages.getTiles().get(1), screen);
        assertTrue(html instanceof HtmlAssetView);
        html.getLifecycleDelegate().onNear(1, WindowLocation.AFTER);
        // The check goes only as far as LOADING and the URL that was requested.
        assertEquals(ReadyState.LOADING, html.getLifecycleDelegate().getReadyState());
        // The anchor set on the article shows up as the URL fragment.
        assertTrue(shadowOf((WebView) html.getView()).getLastLoadedUrl().endsWith("example/folio/pages/page.html#top"));
        // The article is trusted, so its page reaches the JavaScript APIs.
        assertNotNull(shadowOf((WebView) html.getView()).getJavascriptInterface(DpsWebViewJavascriptInterface.NAME));
    }
}
