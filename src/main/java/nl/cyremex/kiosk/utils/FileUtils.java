/*
 * A singleton that puts file paths into Unicode NFC, so that composed and decomposed accents
 * match; for example, e followed by a combining acute becomes é.
 */
package nl.cyremex.kiosk.utils;

import java.text.Normalizer;

import javax.inject.Inject;
import javax.inject.Singleton;

/** File helpers. */
@Singleton
public class FileUtils {

    @Inject
    public FileUtils() {
    }

    /** The path in Unicode normal form C, as the files were written. */
    public String normalizeUnicodeInFilePath(String path) {
        return Normalizer.normalize(path, Normalizer.Form.NFC);
    }
}
