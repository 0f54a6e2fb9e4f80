package nl.cyremex.kiosk.pdf;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Renders PDF pages. */
@Singleton
public class PdfManager {

    @Inject
    public PdfManager() {
    }
}
