package unnamed;

import java.io.File;

/**
 * Appends log lines to one file (BackgroundTaskCoroutine kind 9 writes each line after the
 * previous writer's job, so lines keep their order).
 */
public final class LogFileWriter {
    public final File file;

    public LogFileWriter(File file) {
        this.file = file;
    }
}
