/*
 * Fetches a folio's preview image from the URI the distribution service gives, reads it whole into
 * memory, decodes it, then scales it to the descriptor's size. The read checks the thread's
 * interrupt flag after each chunk, so a scheduler can stop the load. The decoded bitmap is
 * released when scaling made a new one, so the caller receives exactly one reference.
 */
package nl.cyremex.kiosk.library.preview;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import nl.cyremex.kiosk.distribution.DistributionService;
import nl.cyremex.kiosk.image.BitmapFactory;
import nl.cyremex.kiosk.image.RefCountedBitmap;
import nl.cyremex.kiosk.utils.factories.StreamFactory;

/** Loads a folio's preview from where the distribution service says it is, scaled to the width asked. */
public class RemotePreviewProvider implements PreviewProvider {

    private final DistributionService _distributionService;
    private final BitmapFactory _bitmapFactory;
    private final StreamFactory _streamFactory = new StreamFactory();

    public RemotePreviewProvider(DistributionService distributionService, BitmapFactory bitmapFactory) {
        _distributionService = distributionService;
        _bitmapFactory = bitmapFactory;
    }

    @Override
    public RefCountedBitmap getPreview(PreviewDescriptor descriptor) throws IOException, InterruptedException {
        Uri uri = _distributionService.getPreviewUri(descriptor.folio);
        if (uri == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = _streamFactory.openInputStream(uri)) {
            byte[] buffer = new byte[16384];
            for (int n; (n = in.read(buffer)) > 0; ) {
                // A load that a more urgent one preempts or that nobody waits for any more stops here.
                if (Thread.interrupted()) {
                    // Thread.interrupted also clears the flag, so the thrown InterruptedException
                    // is the only record of the interrupt.
                    throw new InterruptedException();
                }
                bytes.write(buffer, 0, n);
            }
        }
        RefCountedBitmap decoded = _bitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        if (decoded == null) {
            throw new IOException("Not an image: " + uri);
        }
        int width = descriptor.dimensions.width;
        int height = descriptor.dimensions.height != 0 ? descriptor.dimensions.height
                : Math.max(1, decoded.getBitmap().getHeight() * width / decoded.getBitmap().getWidth());
        RefCountedBitmap scaled = _bitmapFactory.createScaledBitmap(decoded, width, height);
        if (scaled != decoded) {
            decoded.release();
        }
        return scaled;
    }
}
