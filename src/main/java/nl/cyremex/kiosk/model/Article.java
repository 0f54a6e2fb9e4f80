/*
 * Model of one folio article. Its identity fields come from the top-level manifest, and its tile
 * and overlay lists are filled later from the article's own XML, with _parsed marking when they
 * are complete. The PersistenceManager is static and set by static injection, not per instance.
 * The named anchor is a one-shot value: setNamedAnchor stores it, and the next
 * getAndResetNamedAnchor hands it out and clears it.
 */
package nl.cyremex.kiosk.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.foliomodel.Tile;
import nl.cyremex.kiosk.persistence.PersistenceManager;

/**
 * An article of a folio. The top-level manifest names it; its tiles and overlays come from its own
 * XML, read in the background.
 */
public class Article extends FolioPart {

    @Inject
    static PersistenceManager _persistenceManager;

    private final String _localStorageId;
    private final String _title;
    private final boolean _trustedContent;
    private String _namedAnchor;

    private final List<Tile> _tiles = new ArrayList<Tile>();
    private final List<Overlay> _overlays = new ArrayList<Overlay>();
    /**
     * Volatile because the background reader sets this flag and other threads read it. Those
     * threads look at the lists only once the flag is true.
     */
    private volatile boolean _parsed;

    public Article(String localStorageId, String title, Uri uri, boolean trustedContent) {
        super(uri);
        _localStorageId = localStorageId;
        _title = title;
        _trustedContent = trustedContent;
    }

    public String getLocalStorageId() {
        return _localStorageId;
    }

    public String getTitle() {
        return _title;
    }

    /** Whether the article's HTML may reach the app's JavaScript APIs. */
    public boolean isTrustedContent() {
        return _trustedContent;
    }

    /** The anchor to open the article's HTML at, once: reading it clears it. */
    public String getAndResetNamedAnchor() {
        String anchor = _namedAnchor;
        _namedAnchor = null;
        return anchor;
    }

    public void setNamedAnchor(String namedAnchor) {
        _namedAnchor = namedAnchor;
    }

    public List<Tile> getTiles() {
        return _tiles;
    }

    public List<Overlay> getOverlays() {
        return _overlays;
    }

    /** Whether its own XML has been read, so its tiles and overlays are there. */
    public boolean isParsed() {
        return _parsed;
    }

    public void setParsed(boolean parsed) {
        _parsed = parsed;
    }
}
