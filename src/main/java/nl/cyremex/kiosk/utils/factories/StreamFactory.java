/*
 * Opens input streams through java.net.URL and output streams on local files, as one shared
 * instance.
 */
package nl.cyremex.kiosk.utils.factories;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.inject.Inject;
import javax.inject.Singleton;

/** Opens streams on files and addresses. */
@Singleton
public class StreamFactory {

    @Inject
    public StreamFactory() {
    }

    /** Reads a file: or http(s): address. */
    public InputStream openInputStream(Uri uri) throws IOException {
        // The Uri needs a scheme that URL knows; a bare path makes URL throw
        // MalformedURLException, which is an IOException.
        return new URL(uri.toString()).openStream();
    }

    public OutputStream openOutputStream(File file) throws IOException {
        // Creates the file or truncates an existing one, and its parent directory must already
        // exist.
        return new FileOutputStream(file);
    }
}
