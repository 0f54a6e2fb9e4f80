package nl.cyremex.kiosk.foliomodel.parser;

import android.net.Uri;

import java.io.InputStream;

import nl.cyremex.kiosk.model.Folio;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Reads a folio's manifests. */
@Singleton
public class FolioXmlReader {

    @Inject
    public FolioXmlReader() {
    }

    public Folio readTopLevelFolioXml(InputStream stream, Uri folioRoot) throws FolioReaderException {
        throw new FolioReaderException("not read");
    }
}
