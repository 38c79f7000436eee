package unnamed;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A data store file scope (AndroidX DataStore's FileReadScope): the store's file, the codec that
 * turns values into its bytes and back, and whether the scope has been closed.
 */
public class BaseWriter {
    public final File file;
    public final Codec codec;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public BaseWriter(File file, Codec codec) {
        this.file = file;
        this.codec = codec;
    }
}
