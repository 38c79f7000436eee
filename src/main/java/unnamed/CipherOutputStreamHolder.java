package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes to a zip entry stream; closing it only flushes, so the zip stream stays open for
 * its next entry.
 */
public final class CipherOutputStreamHolder extends FilterOutputStream {

    public CipherOutputStreamHolder(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        flush();
    }
}
