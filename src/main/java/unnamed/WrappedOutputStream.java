package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes writes to a data store file's stream but does not close it: the file's owner closes it
 * after syncing its descriptor.
 */
public final class WrappedOutputStream extends OutputStream {
    public final FileOutputStream fileStream;

    public WrappedOutputStream(FileOutputStream fileStream) {
        this.fileStream = fileStream;
    }

    @Override
    public void write(int b) throws IOException {
        this.fileStream.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.fileStream.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.fileStream.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        this.fileStream.flush();
    }

    @Override
    public void close() {
        // The file stream stays open until its descriptor is synced.
    }
}
