package nl.cyremex.kiosk.library.preview;

/** Where previews come from. */
public interface PreviewProvider {
}
