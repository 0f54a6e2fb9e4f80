package nl.cyremex.kiosk.foliomodel.parser;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import nl.cyremex.kiosk.foliomodel.AudioOverlay;
import nl.cyremex.kiosk.foliomodel.ButtonOverlay;
import nl.cyremex.kiosk.foliomodel.HtmlAsset;
import nl.cyremex.kiosk.foliomodel.HyperlinkOverlay;
import nl.cyremex.kiosk.foliomodel.ImageOverlay;
import nl.cyremex.kiosk.foliomodel.ImagePanOverlay;
import nl.cyremex.kiosk.foliomodel.ImageSequenceOverlay;
import nl.cyremex.kiosk.foliomodel.MultiStateOverlay;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.foliomodel.PdfAsset;
import nl.cyremex.kiosk.foliomodel.RasterAsset;
import nl.cyremex.kiosk.foliomodel.ScrollableFrameOverlay;
import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.foliomodel.VideoOverlay;
import nl.cyremex.kiosk.foliomodel.WebviewOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs under Robolectric because the reader builds android.net.Uri values, which the plain JVM
 * stubs of the Android library cannot run.
 */
@RunWith(RobolectricTestRunner.class)
public class FolioXmlReaderTest {

    /**
     * JUnit creates a new test instance for each test, so each test gets its own reader.
     */
    private final FolioXmlReader _reader = new FolioXmlReader();

    /** The README's example folio folder. */
    public static Folio readExample(FolioXmlReader reader) throws Exception {
        File root = new File("example/folio").getAbsoluteFile();
        return reader.readTopLevelFolioXml(new FileInputStream(new File(root, "Folio.xml")), Uri.parse("file://" + root));
    }

    @Test
    public void folioFolderReadsIntoItsArticlesTilesAndOverlays() throws Exception {
        Folio folio = readExample(_reader);
        assertEquals("example-1", folio.getId());
        assertFalse(folio.isRightBinding());
        assertEquals(SupportedOrientations.BOTH, folio.getSupportedOrientations());
        assertTrue(folio.getPreviewImageUri().getPath().endsWith("example/folio/cover.png"));
        // Two articles and a parts map of two entries come from the example manifest alone; no
        // article XML has been read yet.
        assertEquals(2, folio.getArticles().size());
        assertEquals(2, folio.getPartsMap().size());
        Article intro = folio.getArticles().get(0);
        Article pages = folio.getArticles().get(1);
        assertEquals("intro", intro.getLocalStorageId());
        // The trusted flag comes from the manifest's entry for the second article.
        assertTrue(pages.isTrustedContent());

        for (Article article : folio.getArticles()) {
            // Each article's URI is a file URI, so its path opens the article XML directly.
            // Reading it fills in the tiles and overlays and marks the article parsed.
            _reader.readArticleXml(article, new FileInputStream(article.getUri().getPath()));
            assertTrue(article.isParsed());
        }
        assertTrue(intro.getTiles().get(0).content instanceof RasterAsset);
        assertTrue(intro.getTiles().get(0).content.uri.getPath().endsWith("example/folio/intro/page.png"));
        // The height of 480 is the size given for the intro tile in its XML.
        assertEquals(480, intro.getTiles().get(0).content.size.height);
        assertTrue(pages.getTiles().get(0).content instanceof PdfAsset);
        // A PDF tile carries a raster browse thumbnail; the failing cases below show that a PDF
        // tile without one is refused.
        assertTrue(pages.getTiles().get(0).browseThumbnail instanceof RasterAsset);
        assertTrue(pages.getTiles().get(1).content instanceof HtmlAsset);

        List<Class<?>> types = new ArrayList<Class<?>>();
        for (Overlay overlay : intro.getOverlays()) {
            types.add(overlay.getClass());
        }
        // Overlays keep the order of the article XML, and each element maps to its own model
        // class, including the hyperlink.
        assertEquals(List.of(ImageOverlay.class, HyperlinkOverlay.class, ButtonOverlay.class, MultiStateOverlay.class,
                WebviewOverlay.class, VideoOverlay.class, AudioOverlay.class, ScrollableFrameOverlay.class,
                ImagePanOverlay.class, ImageSequenceOverlay.class), types);

        ImageOverlay logo = (ImageOverlay) intro.getOverlays().get(0);
        assertEquals("Logo", logo.contentDescriptionForAutomation);
        assertEquals(130, logo.portraitBounds.right);
        // An image overlay without a PDF thumbnail leaves the field null rather than filling in a
        // default.
        assertNull(logo.portraitPdfThumbnail);
        HyperlinkOverlay link = (HyperlinkOverlay) intro.getOverlays().get(1);
        assertEquals("https://example.com/", link.uri.toString());
        ButtonOverlay button = (ButtonOverlay) intro.getOverlays().get(2);
        assertEquals("more", button.id);
        assertEquals("https://example.com/more", button.bindings.get(0).action.uri.toString());
        MultiStateOverlay slides = (MultiStateOverlay) intro.getOverlays().get(3);
        assertEquals(2, slides.states.size());
        // Each state of a multi-state overlay holds its own nested overlays, parsed like top-level
        // ones.
        assertTrue(slides.states.get(1).overlays.get(0) instanceof ImageOverlay);
        VideoOverlay video = (VideoOverlay) intro.getOverlays().get(5);
        assertTrue(video.autoStart);
        // The video's start is delayed by 500, the value OverlaysTest waits past before checking
        // that the video is playing.
        assertEquals(500, video.autoStartDelay);
        assertEquals(2, ((ImageSequenceOverlay) intro.getOverlays().get(9)).images.size());
    }

    @Test
    public void aFolderWithASpaceInItsPathReads() throws Exception {
        // Both the base URI and the article's file attribute contain a space.
        String manifest = "<folio id='x'><article id='a' file='a b/article.xml'/></folio>";
        Folio folio = _reader.readTopLevelFolioXml(new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)), Uri.parse("file:///my issue"));
        // The resolved path keeps both spaces literally rather than percent-encoding them, so the
        // file can be opened by that path.
        assertEquals("/my issue/a b/article.xml", folio.getArticles().get(0).getUri().getPath());
    }

    @Test
    public void aManifestThatCantBeReadThrows() {
        // Each entry is expected to be refused. The last two are well-formed folios, one without
        // an article file and one with an orientation value outside the accepted set.
        String[] manifests = {
            "<folio id='x'><article id='a'",                       // not well-formed
            "<library id='x'/>",                                    // not a folio
            "<folio title='no id'/>",                               // no id
            "<folio id='x'><article id='a' title='no file'/></folio>",
            "<folio id='x' orientation='sideways'/>",
        };
        for (String manifest : manifests) {
            try {
                _reader.readTopLevelFolioXml(new ByteArrayInputStream(manifest.getBytes(StandardCharsets.UTF_8)), Uri.parse("file:///folio"));
                // fail throws AssertionError, which the catch below does not handle. So any
                // manifest that reads without an exception fails the test.
                fail("read " + manifest);
            } catch (FolioReaderException expected) {
                // the manifest is refused
            }
        }
    }

    @Test
    public void anArticleWithAnUnknownOverlayBadBoundsOrAMissingChildThrows() {
        // The bounds case gives only two numbers. The image-pan case has no child elements at all.
        String[] articles = {
            "<article><sparkle id='s'/></article>",
            "<article><webview id='w' url='x.html' portrait-bounds='1,2'/></article>",
            "<article><tile><content type='pdf' src='p.pdf'/></tile></article>",   // no thumbnail
            "<article><tile><thumbnail src='t.png'/></tile></article>",            // no content
            "<article><image-pan id='p'/></article>",
        };
        for (String xml : articles) {
            // A fresh, unparsed Article for each case, so isParsed reflects only this one read.
            Article article = new Article("a", "A", Uri.parse("file:///folio/a/article.xml"), false);
            try {
                _reader.readArticleXml(article, new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
                fail("read " + xml);
            } catch (FolioReaderException expected) {
                // A failed read must leave the article unparsed, so a partly built article is
                // never taken as ready.
                assertFalse(article.isParsed());
            }
        }
    }
}
