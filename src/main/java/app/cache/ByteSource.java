/*
 * Defines byte sources whose openStream wraps the raw stream from open() in getMeta().filter;
 * fromBytes builds the array-backed kind.
 */
package app.cache;

import java.io.IOException;
import java.io.InputStream;

import unnamed.LicenseFileFilter;

public interface ByteSource extends StreamSource {

    @Override
    default InputStream openStream() throws IOException {
        // getMeta() is evaluated before open(), so a null meta fails before any stream is opened.
        return getMeta().filter(open());
    }

    abstract LicenseFileFilter getMeta();

    abstract InputStream open() throws IOException;

    public static ByteSource fromBytes(final byte[] bytes, final LicenseFileFilter meta) {
        return new ByteArraySource(bytes, meta);
    }
}
