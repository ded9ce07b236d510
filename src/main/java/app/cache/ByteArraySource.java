/*
 * Serves an in-memory byte array as a ByteSource, with the filter that openStream applies.
 */
package app.cache;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.LicenseFileFilter;

public class ByteArraySource implements ByteSource {
    private final byte[] bytes;
    private final LicenseFileFilter meta;

    ByteArraySource(byte[] bytes, LicenseFileFilter meta) {
        this.bytes = bytes;
        this.meta = meta;
    }

    @Override
    public InputStream open() throws IOException {
        // Each call gives a fresh stream from the start of the same, uncopied array.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public LicenseFileFilter getMeta() {
        return meta;
    }
    
}
