/*
 * Holds one folio's fixed manifest data, its ordered articles and a map of its parts keyed by uri
 * string. It also holds mutable install and reading state, which persist() writes through the
 * statically injected PersistenceManager and restore() reads back from a FolioRecord. The setters
 * for installed, viewable and volumeId demand the folio's modification key, which addArticle hands
 * on to each article; the manifest name and scroll position can be set without it. The mutable
 * fields are volatile, so a value written on one thread is seen on the others.
 */
package nl.cyremex.kiosk.model;

import android.net.Uri;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import nl.cyremex.kiosk.foliomodel.SupportedOrientations;
import nl.cyremex.kiosk.persistence.FolioRecord;
import nl.cyremex.kiosk.persistence.PersistenceManager;
import nl.cyremex.kiosk.utils.ModificationKey;

/**
 * A folio (an issue): its articles, as its top-level manifest names them, and what the app keeps of
 * it, such as the reading position.
 */
public class Folio extends ContentImpl {

    /**
     * Static, so Dagger's static injection fills it for the class rather than per instance;
     * persist() throws NullPointerException if that injection has not run yet.
     */
    @Inject
    static PersistenceManager _persistenceManager;

    private final String _id;
    private final String _localStorageId;
    private final String _title;
    private final Uri _rootUri;
    private final boolean _rightBinding;
    private final SupportedOrientations _supportedOrientations;
    private final Uri _previewImageUri;

    /**
     * Keeps manifest order and keeps duplicates: an article added twice appears twice here but
     * only once in _partsMap, whose key then maps to the later article while keeping the first
     * one's position.
     */
    private final List<Article> _articles = new ArrayList<Article>();
    private final Map<String, FolioPart> _partsMap = new LinkedHashMap<String, FolioPart>();

    private volatile boolean _installed;
    private volatile boolean _viewable;
    private volatile String _volumeId;
    /**
     * Default name until restore() or setManifestName replaces it.
     */
    private volatile String _manifestName = "Folio.xml";
    private volatile ScrollPosition _scrollPosition = ScrollPosition.BEGINNING;

    public Folio(String id, String localStorageId, String title, Uri rootUri, boolean rightBinding,
            SupportedOrientations supportedOrientations, Uri previewImageUri) {
        _id = id;
        _localStorageId = localStorageId;
        _title = title;
        _rootUri = rootUri;
        _rightBinding = rightBinding;
        _supportedOrientations = supportedOrientations;
        _previewImageUri = previewImageUri;
    }

    /** Adds an article as the manifest names it; it is also a part, by its file's uri. */
    public void addArticle(Article article) {
        // From here on, the article's keyed setters accept only this folio's key; the article's
        // own earlier key no longer passes.
        article.shareModificationKey(this);
        _articles.add(article);
        _partsMap.put(article.getUri().toString(), article);
    }

    public String getId() {
        return _id;
    }

    public String getLocalStorageId() {
        return _localStorageId;
    }

    public String getTitle() {
        return _title;
    }

    /** The folder the folio's files are in. */
    public Uri getRootUri() {
        return _rootUri;
    }

    public boolean isRightBinding() {
        return _rightBinding;
    }

    public SupportedOrientations getSupportedOrientations() {
        return _supportedOrientations;
    }

    /** The cover image that the manifest names, or null. */
    public Uri getPreviewImageUri() {
        return _previewImageUri;
    }

    public List<Article> getArticles() {
        // A read-only view over the live list: articles added later show through it, and any
        // attempt to change it throws UnsupportedOperationException.
        return Collections.unmodifiableList(_articles);
    }

    public Map<String, FolioPart> getPartsMap() {
        return Collections.unmodifiableMap(_partsMap);
    }

    public boolean isInstalled() {
        return _installed;
    }

    public void setInstalled(ModificationKey key, boolean installed) {
        checkKey(key);
        _installed = installed;
    }

    public boolean isViewable() {
        return _viewable;
    }

    public void setViewable(ModificationKey key, boolean viewable) {
        checkKey(key);
        _viewable = viewable;
    }

    public String getVolumeId() {
        return _volumeId;
    }

    public void setVolumeId(ModificationKey key, String volumeId) {
        checkKey(key);
        _volumeId = volumeId;
    }

    public ScrollPosition getScrollPosition() {
        return _scrollPosition;
    }

    /**
     * No key check, unlike the flag setters, so any holder of the folio can move the reading
     * position.
     */
    public void setScrollPosition(ScrollPosition scrollPosition) {
        _scrollPosition = scrollPosition;
    }

    /** The name of the top-level manifest in the folio's folder. */
    public String getManifestName() {
        return _manifestName;
    }

    public void setManifestName(String manifestName) {
        _manifestName = manifestName;
    }

    /** Saves what the app keeps of the folio: its folder, its flags and its reading position. */
    public void persist() throws SQLException {
        // Writes whatever the fields hold at this moment and checks no key; the manager also
        // dispatches its folio-saved signal afterwards.
        _persistenceManager.saveFolio(this);
    }

    /** Takes back what was saved of the folio. */
    public void restore(FolioRecord record) {
        // Checks no key and leaves the id, title, root uri and articles untouched; only the state
        // the record stores is taken back.
        _installed = record.isInstalled();
        _viewable = record.isViewable();
        _volumeId = record.getVolumeId();
        _manifestName = record.getManifestName();
        // The stored -1 maps back to the shared BEGINNING instance and any other index to a plain
        // position; for example 0 becomes new ScrollPosition(0), which is not equal to BEGINNING.
        _scrollPosition = record.getFocusIndex() == FolioRecord.BEGINNING ? ScrollPosition.BEGINNING : new ScrollPosition(record.getFocusIndex());
    }
}
