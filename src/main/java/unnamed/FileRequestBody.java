/*
 * Request body backed by a file. getElapsedNanos returns the file's byte length, getSnapshot
 * returns the media type it was given, and dispatch writes the whole file into the sink.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.logging.Logger;

public final class FileRequestBody extends ScreenUtils {
    public final MediaType mediaType;
    public final File file;

    public FileRequestBody(MediaType mediaType, File file) {
        this.mediaType = mediaType;
        this.file = file;
    }

    @Override
    public final long getElapsedNanos() {
        return this.file.length();
    }

    @Override
    public final MediaType getSnapshot() {
        return this.mediaType;
    }

    @Override
    public final void dispatch(DataSink sink) {
        try {
            Logger logger = IoLogging.logger;
            File file = this.file;
            Preconditions.checkNotNull(file, "<this>");
            // Opening the stream throws if the file cannot be read, and that error is rethrown
            // below.
            StreamSource body = new StreamSource(1, new FileInputStream(file), Timeouts.DEFAULT);

            try {
                sink.writeAll(body);
            } catch (Throwable e) {
                // If the write fails, the source is closed with the error passed along, and the
                // error then propagates. If it succeeds, the source is closed afterwards.
                try {
                    throw e;
                } finally {
                    Preconditions.closeResource(body, e);
                }
            }

            body.close();
        } catch (Throwable thrown) {
            // Checked exceptions such as FileNotFoundException leave unchanged through
            // sneakyThrow, even though dispatch declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
