package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The recorder's file log (settingsFlags.writeFileLog): lines appended to UXCamDebugLog.log in the
 * given folder, one per line, until it is closed.
 */
public final class FileSink {
    public final File file;
    private boolean closed;

    public FileSink(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        this.file = new File(directory, "UXCamDebugLog.log");
    }

    /** Appends the line; a line that cannot be written, or comes after close, is dropped. */
    public final synchronized void write(String line) {
        if (this.closed) {
            return;
        }
        try (Writer writer = new FileWriter(this.file, true)) {
            writer.write(line);
            writer.write('\n');
        } catch (IOException ignored) {
        }
    }

    public final synchronized void close() {
        this.closed = true;
    }
}
