/*
 * Base for folio parts addressed by their own file uri, with an installed flag whose setter
 * demands the modification key the owning folio shared with it.
 */
package nl.cyremex.kiosk.model;

import android.net.Uri;

import nl.cyremex.kiosk.utils.ModificationKey;

/**
 * A part of a folio that is stored in its own file, such as an article.
 */
public abstract class FolioPart extends ContentImpl {

    private final Uri _uri;
    private boolean _installed;

    protected FolioPart(Uri uri) {
        _uri = uri;
    }

    /** Where the part's own file is. */
    public Uri getUri() {
        return _uri;
    }

    public boolean isInstalled() {
        return _installed;
    }

    /**
     * Until a folio shares its key, only the part's own initial key passes.
     */
    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        _installed = installed;
    }
}
