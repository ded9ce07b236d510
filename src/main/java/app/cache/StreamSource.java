package app.cache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Something whose contents can be read as a stream.
 */
public interface StreamSource {

    /** A new stream over the contents; the caller closes it. */
    InputStream openStream() throws IOException;
}
