package nl.cyremex.kiosk.library.preview;

import java.io.IOException;

import nl.cyremex.kiosk.image.RefCountedBitmap;

/** Where previews come from. */
public interface PreviewProvider {

    /**
     * The preview, with one reference for the caller to release, or null when there is none here.
     * Stops with InterruptedException when its thread is interrupted.
     */
    RefCountedBitmap getPreview(PreviewDescriptor descriptor) throws IOException, InterruptedException;
}
