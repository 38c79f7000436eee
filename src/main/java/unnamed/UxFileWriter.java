/*
 * Holds a read-write file for frame output along with width, height, frame rate and counters. The
 * constructor creates missing parent directories before opening the file. close drops the buffer
 * and closes the file only while finished is false.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public final class UxFileWriter implements Closeable {

    /**
     * Fixed marker bytes, encoded as US-ASCII so each character becomes one byte.
     */
    public static final byte[] HEADER = "UXH264".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] END_MARKER = "UXEND".getBytes(StandardCharsets.US_ASCII);

    public final RandomAccessFile file;
    public final int frameRate;
    public final int height;
    public final int width;
    public boolean headerWritten = false;
    public boolean finished = false;
    public int frameCount = 0;
    public long bytesWritten = 0;
    public byte[] buffer;

    public UxFileWriter(File file, int width, int height, int frameRate) throws IOException {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;

        File parentDir = file.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            // If the directories can't be made, opening the RandomAccessFile below throws
            // FileNotFoundException.
            parentDir.mkdirs();
        }

        this.file = new RandomAccessFile(file, "rw");
        this.file.setLength(0); // Truncate file if it already exists
    }

    @Override
    public final synchronized void close() throws IOException {
        this.buffer = null; // Release buffer on close
        if (!this.finished) {
            this.file.close();
        }
    }

}
