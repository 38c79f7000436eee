/*
 * Reads a file in a container format: a header that begins with ASCII magic and version 1, then
 * data, then an optional 17-byte trailer that ends with a second magic. The constructor parses the
 * header, looks for a plausible trailer and sets dataEnd to the trailer's start or to the file
 * length. It then seeks back to the end of the header so that reading starts at the data. On
 * failure the file is closed before the error is rethrown; otherwise the caller owns the reader
 * and must close it.
 */
package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class UxH264FileReader implements Closeable {
    /**
     * Five ASCII bytes at the very end of a trailer.
     */
    public static final byte[] END_MAGIC;
    /**
     * Six ASCII bytes that every readable file must begin with.
     */
    public static final byte[] H264_MAGIC;
    public final H264Header header;
    public final RandomAccessFile rif;
    /**
     * The exclusive end offset of the data: the trailer's start when one is accepted, otherwise
     * the file length.
     */
    public final long dataEnd;

    static {
        Charset charset = StandardCharsets.US_ASCII;
        H264_MAGIC = "UXH264".getBytes(charset);
        END_MAGIC = "UXEND".getBytes(charset);
    }

    public UxH264FileReader(File file) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        try {
            H264Header readHeader = readHeader(randomAccessFile);
            long filePointer = randomAccessFile.getFilePointer();
            long length = randomAccessFile.length();
            TrailerInfo findTrailer = findTrailer(randomAccessFile, length, filePointer);
            this.rif = randomAccessFile;
            this.header = readHeader;
            this.dataEnd = findTrailer.found ? findTrailer.position : length;
            // findTrailer left the position near the end of the file, so this moves it back to the
            // first byte after the header.
            randomAccessFile.seek(filePointer);
        } catch (Throwable error) {
            // Only a failure to close is logged here, so the original error is still the one
            // thrown.
            try {
                randomAccessFile.close();
            } catch (IOException closeError) {
                Verbose.debugW(new ImportErrorLog(closeError, 2), Verbose.LogTag.SCREEN_RECORDING);
            }
            throw error;
        }
    }

    /**
     * The trailer takes the last 17 bytes: a 4-byte int, an 8-byte long and the 5 magic bytes. For
     * a 1000-byte file it starts at 983, the long at 987 and the magic at 995. If the file is
     * shorter than the header end plus 17, the result is found false at position 0.
     */
    public static TrailerInfo findTrailer(RandomAccessFile randomAccessFile, long fileLength, long dataStart) {
        try {
            TrailerInfo trailer = new TrailerInfo();
            trailer.found = false;
            trailer.position = 0L;
            // Referenced only for its class initialisation.
            byte[] writerHeader = UxFileWriter.HEADER;
            long trailerSize = 17;
            if (fileLength >= dataStart + trailerSize) {
                long trailerStart = fileLength - trailerSize;
                randomAccessFile.seek(trailerStart);
                int readInt = randomAccessFile.readInt();
                long readLong = randomAccessFile.readLong();
                byte[] endMagic = END_MAGIC;
                byte[] trailerMagic = new byte[endMagic.length];
                randomAccessFile.readFully(trailerMagic);
                for (int i = 0; i < endMagic.length; i++) {
                    if (trailerMagic[i] != endMagic[i]) {
                        // A single byte that differs from the magic returns found false straight
                        // away.
                        return trailer;
                    }
                }
                // Accepts the trailer only if both numbers are non-negative, a zero int comes with
                // a zero long, the long is at most 2592000000000, and the int is at most the bytes
                // after the header divided by 16. For example, a 1000-byte file whose header ends
                // at 100 allows at most 56, from 900/16.
                if (readInt >= 0 && readLong >= 0L && (readInt != 0 || readLong <= 0L) && readLong <= 2592000000000L
                        && readInt <= Math.max(0L, fileLength - dataStart) / 16L) {
                    trailer.found = true;
                    trailer.position = trailerStart;
                }
                return trailer;
            }
            return trailer;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    /**
     * Reads big-endian fields: 6 magic bytes, a 2-byte version that must be 1 and four ints, the
     * fourth of which is skipped. Two blocks follow, each a length from 0 to 65536 and then that
     * many bytes, so the smallest valid header is 32 bytes.
     */
    public static H264Header readHeader(RandomAccessFile randomAccessFile) {
        try {
            byte[] magic = H264_MAGIC;
            byte[] fileMagic = new byte[magic.length];
            randomAccessFile.readFully(fileMagic);
            for (int i = 0; i < magic.length; i++) {
                if (fileMagic[i] != magic[i]) {
                    throw new IOException("Invalid H264 header magic");
                }
            }
            short readShort = randomAccessFile.readShort();
            if (readShort != 1) {
                throw new IOException(StringFormatter.numberWithPrefix(readShort, "Unsupported H264 header version: "));
            }
            int readInt = randomAccessFile.readInt();
            int readInt2 = randomAccessFile.readInt();
            int readInt3 = randomAccessFile.readInt();
            randomAccessFile.readInt();
            int readInt4 = randomAccessFile.readInt();
            // The length is checked before allocating, so a corrupt value such as 70000 or -1
            // fails with a message instead of leading to a huge or invalid array.
            if (readInt4 < 0 || readInt4 > 65536) {
                throw new IOException(StringFormatter.numberWithPrefix(readInt4, "Invalid csd0 length: "));
            }
            byte[] csd0 = new byte[readInt4];
            if (readInt4 > 0) {
                randomAccessFile.readFully(csd0);
            }
            int readInt5 = randomAccessFile.readInt();
            if (readInt5 < 0 || readInt5 > 65536) {
                throw new IOException(StringFormatter.numberWithPrefix(readInt5, "Invalid csd1 length: "));
            }
            byte[] csd1 = new byte[readInt5];
            if (readInt5 > 0) {
                randomAccessFile.readFully(csd1);
            }
            // The first int goes second to the constructor, after csd0, and the second and third
            // ints go last, after csd1.
            return new H264Header(csd0, readInt, csd1, readInt2, readInt3);
        } catch (Throwable error) {
            // Checked errors such as IOException pass through unwrapped, even though this method
            // declares none.
            throw sneakyThrow(error);
        }
    }

    @Override // java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        // Once construction has succeeded, closing the file is the caller's job, done through this
        // method.
        this.rif.close();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // declared return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
