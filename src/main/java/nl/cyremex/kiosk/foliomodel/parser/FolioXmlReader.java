/*
 * Turns the XML manifests into the folio model with the W3C DOM parser. readTopLevelFolioXml reads
 * the <folio> root and its <article> entries into a Folio. readArticleXml later reads one
 * article's file, at the URI the folio manifest gave it, into tiles and overlays. Every relative
 * reference goes through resolve against a folder URI, and every problem in the input becomes a
 * FolioReaderException.
 */
package nl.cyremex.kiosk.foliomodel.parser;

import android.graphics.Rect;
import android.net.Uri;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.xml.parsers.DocumentBuilderFactory;

import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.AudioOverlay;
import nl.cyremex.kiosk.foliomodel.ButtonOverlay;
import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.foliomodel.HtmlAsset;
import nl.cyremex.kiosk.foliomodel.HyperlinkOverlay;
import nl.cyremex.kiosk.foliomodel.ImageOverlay;
import nl.cyremex.kiosk.foliomodel.ImagePanOverlay;
import nl.cyremex.kiosk.foliomodel.ImageSequenceOverlay;
import nl.cyremex.kiosk.foliomodel.MultiStateOverlay;
import nl.cyremex.kiosk.foliomodel.OnEventOverlayBinding;
import nl.cyremex.kiosk.foliomodel.OpenLinkAction;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.foliomodel.PdfAsset;
import nl.cyremex.kiosk.foliomodel.RasterAsset;
import nl.cyremex.kiosk.foliomodel.ScrollableFrameOverlay;
import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.foliomodel.Tile;
import nl.cyremex.kiosk.foliomodel.VideoOverlay;
import nl.cyremex.kiosk.foliomodel.WebviewOverlay;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.model.Folio;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the app's folio manifests (the README documents the format): the top-level manifest into a
 * Folio with its articles, and each article's own XML into its tiles and overlays. Relative
 * addresses are resolved against the folder of the file that names them.
 */
@Singleton
public class FolioXmlReader {

    @Inject
    public FolioXmlReader() {
    }

    public Folio readTopLevelFolioXml(InputStream stream, Uri folioRoot) throws FolioReaderException {
        Element root = parse(stream, "folio");
        // References in the manifest are relative to the folio's folder itself.
        Uri folder = folioRoot.toString().endsWith("/") ? folioRoot : Uri.parse(folioRoot + "/");
        Folio folio = new Folio(required(root, "id"), folioRoot.getLastPathSegment(), root.getAttribute("title"), folioRoot,
                "right".equals(root.getAttribute("binding")), orientations(root.getAttribute("orientation")),
                optionalUri(folder, root, "preview"));
        for (Element element : children(root)) {
            // Only <article> children are allowed, and any other element ends the read with an
            // exception. Text and comments between them never get here, because children skips
            // them.
            if (!"article".equals(element.getTagName())) {
                throw new FolioReaderException("Unknown element <" + element.getTagName() + "> in the folio manifest");
            }
            // The file attribute is required and resolved against the folio folder; the last flag
            // is true only for the exact text "true".
            Article article = new Article(required(element, "id"), element.getAttribute("title"),
                    resolve(folder, required(element, "file")), "true".equals(element.getAttribute("trusted")));
            if (element.hasAttribute("anchor")) {
                article.setNamedAnchor(element.getAttribute("anchor"));
            }
            folio.addArticle(article);
        }
        return folio;
    }

    /** Reads the article's own XML into its tiles and overlays, and marks it parsed. */
    public void readArticleXml(Article article, InputStream stream) throws FolioReaderException {
        Element root = parse(stream, "article");
        Uri folder = resolve(article.getUri(), ".");
        // Tiles and overlays are gathered locally and added to the article only once the whole
        // file has been read. An exception part way through therefore leaves the article's lists
        // untouched and the article not marked parsed.
        List<Tile> tiles = new ArrayList<Tile>();
        List<Overlay> overlays = new ArrayList<Overlay>();
        for (Element element : children(root)) {
            if ("tile".equals(element.getTagName())) {
                Tile tile = new Tile();
                // The content is required and the thumbnail is optional. A missing thumbnail still
                // fails the PDF check below, since null is not a RasterAsset, so PDF content
                // always needs a raster thumbnail.
                tile.content = requiredAsset(folder, element, "content");
                tile.browseThumbnail = asset(folder, element, "thumbnail");
                // A PDF page shows over its raster thumbnail, which the viewer requires.
                if (tile.content instanceof PdfAsset && !(tile.browseThumbnail instanceof RasterAsset)) {
                    throw new FolioReaderException("A PDF <tile> has no raster <thumbnail>");
                }
                tiles.add(tile);
            } else {
                // Every other element is taken as an overlay, so an unknown tag fails in overlay
                // rather than being ignored.
                overlays.add(overlay(folder, element));
            }
        }
        article.getTiles().addAll(tiles);
        article.getOverlays().addAll(overlays);
        article.setParsed(true);
    }

    /**
     * Builds the overlay subclass that the tag chooses, then sets the fields all overlays share.
     * Flag attributes count only when they are exactly "true", so "TRUE" or "yes" read as false.
     */
    private Overlay overlay(Uri folder, Element element) throws FolioReaderException {
        Overlay overlay;
        String tag = element.getTagName();
        if ("image".equals(tag)) {
            ImageOverlay image = new ImageOverlay();
            image.portraitAsset = asset(folder, element, "portrait");
            image.landscapeAsset = asset(folder, element, "landscape");
            image.portraitPdfThumbnail = asset(folder, element, "portrait-thumbnail");
            image.landscapePdfThumbnail = asset(folder, element, "landscape-thumbnail");
            overlay = image;
        } else if ("hyperlink".equals(tag)) {
            HyperlinkOverlay link = new HyperlinkOverlay();
            // The link URL is required. The up and down images are optional URIs rather than
            // assets, so they carry no size.
            link.uri = resolve(folder, required(element, "url"));
            link.requestNavigationConfirmation = "true".equals(element.getAttribute("confirm"));
            link.openInApplication = "true".equals(element.getAttribute("in-app"));
            link.upStateAssetUri = optionalUri(folder, element, "up");
            link.downStateAssetUri = optionalUri(folder, element, "down");
            overlay = link;
        } else if ("button".equals(tag)) {
            // The id passed here is null because the shared id is written after the branches, for
            // every overlay type.
            ButtonOverlay button = new ButtonOverlay(null);
            button.portraitNormalAsset = asset(folder, element, "portrait-normal");
            button.landscapeNormalAsset = asset(folder, element, "landscape-normal");
            button.portraitDownAsset = asset(folder, element, "portrait-down");
            button.landscapeDownAsset = asset(folder, element, "landscape-down");
            // Only <click> children become bindings, one per element in document order; other
            // children, such as the image elements, are passed over.
            for (Element click : children(element)) {
                if ("click".equals(click.getTagName())) {
                    OnEventOverlayBinding binding = new OnEventOverlayBinding(OnEventOverlayBinding.Type.CLICK);
                    binding.action = new OpenLinkAction(resolve(folder, required(click, "url")),
                            "true".equals(click.getAttribute("confirm")), "true".equals(click.getAttribute("in-app")));
                    button.bindings.add(binding);
                }
            }
            overlay = button;
        } else if ("multistate".equals(tag)) {
            MultiStateOverlay multiState = new MultiStateOverlay();
            // Every child element is a state whatever its tag. Every child of a state is parsed by
            // this same method, so a state can hold any overlay, a nested multistate included.
            for (Element stateElement : children(element)) {
                MultiStateOverlay.State state = new MultiStateOverlay.State();
                state.id = stateElement.getAttribute("id");
                for (Element child : children(stateElement)) {
                    state.overlays.add(overlay(folder, child));
                }
                multiState.states.add(state);
            }
            multiState.autoStart = "true".equals(element.getAttribute("auto-start"));
            // An absent delay means 0 and an absent interval means 1000 ms; a present value that
            // is not an integer fails the read.
            multiState.autoStartDelay = number(element, "delay", 0);
            multiState.slideshowInterval = number(element, "interval", 1000);
            overlay = multiState;
        } else if ("webview".equals(tag)) {
            WebviewOverlay web = new WebviewOverlay();
            web.url = resolve(folder, required(element, "url"));
            overlay = web;
        } else if ("video".equals(tag)) {
            VideoOverlay video = new VideoOverlay();
            video.videoUri = resolve(folder, required(element, "url"));
            video.autoStart = "true".equals(element.getAttribute("auto-start"));
            video.autoStartDelay = number(element, "delay", 0);
            overlay = video;
        } else if ("audio".equals(tag)) {
            AudioOverlay audio = new AudioOverlay();
            audio.audioUri = resolve(folder, required(element, "url"));
            audio.autoStart = "true".equals(element.getAttribute("auto-start"));
            audio.autoStartDelay = number(element, "delay", 0);
            overlay = audio;
        } else if ("scrollable-frame".equals(tag)) {
            ScrollableFrameOverlay frame = new ScrollableFrameOverlay();
            // A scrollable frame or an image pan can't be shown without its content asset, so a
            // missing <content> fails the read.
            frame.asset = requiredAsset(folder, element, "content");
            overlay = frame;
        } else if ("image-pan".equals(tag)) {
            ImagePanOverlay pan = new ImagePanOverlay();
            pan.asset = requiredAsset(folder, element, "content");
            overlay = pan;
        } else if ("image-sequence".equals(tag)) {
            ImageSequenceOverlay sequence = new ImageSequenceOverlay();
            // Each child element is a frame whatever its tag, and each must have a src; the
            // default interval is 100 ms.
            for (Element frame : children(element)) {
                sequence.images.add(asset(folder, frame));
            }
            sequence.frameInterval = number(element, "interval", 100);
            sequence.autoStart = "true".equals(element.getAttribute("auto-start"));
            sequence.autoStartDelay = number(element, "delay", 0);
            overlay = sequence;
        } else {
            throw new FolioReaderException("Unknown overlay <" + tag + ">");
        }
        // An absent id reads as the empty string, as DOM getAttribute returns, while an absent
        // description is kept as null.
        overlay.id = element.getAttribute("id");
        overlay.contentDescriptionForAutomation = element.hasAttribute("description") ? element.getAttribute("description") : null;
        // Bounds are null for an orientation the overlay doesn't define, and StateView then leaves
        // the overlay out of that orientation.
        overlay.portraitBounds = bounds(element, "portrait-bounds");
        overlay.landscapeBounds = bounds(element, "landscape-bounds");
        return overlay;
    }

    //region Helpers

    private static Element parse(InputStream stream, String rootTag) throws FolioReaderException {
        Document document;
        // Any parser failure, whether badly formed XML or a parser that can't be set up, becomes a
        // FolioReaderException that keeps the cause.
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
        } catch (Exception e) {
            throw new FolioReaderException("The manifest is not well-formed XML", e);
        } finally {
            // The stream is closed on success and on failure alike, and a failing close is ignored
            // because the document is already read or already lost.
            try {
                stream.close();
            } catch (Exception ignored) {
                // nothing more to read
            }
        }
        Element root = document.getDocumentElement();
        // A file of the wrong kind, such as an article file passed as the folio manifest, is
        // rejected by its root tag.
        if (!rootTag.equals(root.getTagName())) {
            throw new FolioReaderException("Expected <" + rootTag + "> but found <" + root.getTagName() + ">");
        }
        return root;
    }

    /**
     * Collects only the element children, in document order, so whitespace text and comments in
     * the XML never reach the callers.
     */
    private static List<Element> children(Element parent) {
        List<Element> elements = new ArrayList<Element>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private static String required(Element element, String name) throws FolioReaderException {
        // Presence is checked with hasAttribute, so an attribute written as empty passes and
        // returns the empty string.
        if (!element.hasAttribute(name)) {
            throw new FolioReaderException("<" + element.getTagName() + "> has no " + name);
        }
        return element.getAttribute(name);
    }

    private static int number(Element element, String name, int fallback) throws FolioReaderException {
        // The fallback applies only when the attribute is absent. " 250 " gives 250 after
        // trimming, while an empty value or "2.5" throws.
        if (!element.hasAttribute(name)) {
            return fallback;
        }
        try {
            return Integer.parseInt(element.getAttribute(name).trim());
        } catch (NumberFormatException e) {
            throw new FolioReaderException("<" + element.getTagName() + "> " + name + " is not a number", e);
        }
    }

    /** The asset in the child element of that name, or null when there is none. */
    private static Asset asset(Uri folder, Element parent, String childTag) throws FolioReaderException {
        // Takes the first child with that tag; any later ones are not looked at.
        for (Element child : children(parent)) {
            if (childTag.equals(child.getTagName())) {
                return asset(folder, child);
            }
        }
        return null;
    }

    /** The asset in the child element of that name, which its parent can't be shown without. */
    private static Asset requiredAsset(Uri folder, Element parent, String childTag) throws FolioReaderException {
        Asset asset = asset(folder, parent, childTag);
        if (asset == null) {
            throw new FolioReaderException("<" + parent.getTagName() + "> has no <" + childTag + ">");
        }
        return asset;
    }

    /**
     * Reads src, width, height and type from one element. A missing size becomes 0, and an absent
     * type or "raster" means a RasterAsset.
     */
    private static Asset asset(Uri folder, Element element) throws FolioReaderException {
        Uri uri = resolve(folder, required(element, "src"));
        Dimension size = new Dimension(number(element, "width", 0), number(element, "height", 0));
        String type = element.getAttribute("type");
        if (type.isEmpty() || "raster".equals(type)) {
            return new RasterAsset(uri, size);
        } else if ("pdf".equals(type)) {
            return new PdfAsset(uri, size);
        } else if ("html".equals(type)) {
            return new HtmlAsset(uri, size);
        }
        // Any other type fails the read rather than guessing a kind.
        throw new FolioReaderException("Unknown asset type " + type);
    }

    /** "x,y,width,height", or null when the attribute is absent. */
    private static Rect bounds(Element element, String name) throws FolioReaderException {
        if (!element.hasAttribute(name)) {
            return null;
        }
        // "10,20,300,200" gives Rect(10, 20, 310, 220): the last two numbers are the width and
        // height, added to x and y. Parts after the fourth are ignored.
        String[] parts = element.getAttribute(name).split(",");
        // Catching RuntimeException covers both fewer than four parts
        // (ArrayIndexOutOfBoundsException) and a part that is not an integer.
        try {
            int x = Integer.parseInt(parts[0].trim());
            int y = Integer.parseInt(parts[1].trim());
            return new Rect(x, y, x + Integer.parseInt(parts[2].trim()), y + Integer.parseInt(parts[3].trim()));
        } catch (RuntimeException e) {
            throw new FolioReaderException("<" + element.getTagName() + "> " + name + " is not x,y,width,height", e);
        }
    }

    private static SupportedOrientations orientations(String value) throws FolioReaderException {
        // An absent attribute reads as the empty string and means BOTH. Values are matched
        // case-sensitively, so "Portrait" fails.
        if (value.isEmpty() || "both".equals(value)) {
            return SupportedOrientations.BOTH;
        } else if ("portrait".equals(value)) {
            return SupportedOrientations.PORTRAIT_ONLY;
        } else if ("landscape".equals(value)) {
            return SupportedOrientations.LANDSCAPE_ONLY;
        } else if ("none".equals(value)) {
            return SupportedOrientations.NONE;
        }
        throw new FolioReaderException("Unknown orientation " + value);
    }

    private static Uri optionalUri(Uri folder, Element element, String name) {
        // Null when the attribute is absent; a present value is resolved like any other reference.
        return element.hasAttribute(name) ? resolve(folder, element.getAttribute(name)) : null;
    }

    /** A reference relative to a folder (or to the file whose folder it is), or an absolute one. */
    private static Uri resolve(Uri base, String reference) {
        return Uri.parse(URI.create(base.toString().replace(" ", "%20")).resolve(URI.create(reference.replace(" ", "%20"))).toString());
    }

    //endregion
}
