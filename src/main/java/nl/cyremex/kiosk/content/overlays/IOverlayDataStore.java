package nl.cyremex.kiosk.content.overlays;

/** Keeps the state of an article's overlays while the article is open. */
public interface IOverlayDataStore {
}
