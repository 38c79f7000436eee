package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Writes encoded H.264 samples (each NAL unit behind its 4-byte length) into an MP4 file through
 * MediaMuxer. With a raw file, every parameter set and sample is also appended to it at once as an
 * Annex-B stream, so what was recorded survives a crash before the MP4 is finished.
 */
public final class Mp4Writer {
    private static final byte[] START_CODE = {0, 0, 0, 1};

    public final File outputFile;
    public final File rawFile;
    private final MediaMuxer muxer;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    private FileOutputStream rawStream;
    private int track = -1;

    public Mp4Writer(File outputFile, File rawFile) throws IOException {
        this.outputFile = outputFile;
        this.rawFile = rawFile;
        this.muxer = new MediaMuxer(outputFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        if (rawFile != null) {
            this.rawStream = new FileOutputStream(rawFile);
        }
    }

    /** Adds the video track with this format and starts the muxer; the raw stream gets the format's buffers. */
    public void setFormat(MediaFormat format) throws IOException {
        this.track = this.muxer.addTrack(format);
        this.muxer.start();
        if (this.rawStream != null) {
            for (String key : format.getKeys()) {
                if (format.getValueTypeForKey(key) == MediaFormat.TYPE_BYTE_BUFFER) {
                    writeRawUnit(format.getByteBuffer(key).duplicate());
                }
            }
        }
    }

    /** Writes one sample at timeUs with the MediaCodec buffer flags. */
    public void writeSample(long timeUs, ByteBuffer data, int flags) throws IOException {
        this.bufferInfo.set(data.position(), data.remaining(), timeUs, flags);
        this.muxer.writeSampleData(this.track, data, this.bufferInfo);
        if (this.rawStream != null) {
            ByteBuffer units = data.duplicate();
            while (units.remaining() >= 4) {
                int length = units.getInt();
                ByteBuffer unit = units.duplicate();
                unit.limit(unit.position() + length);
                writeRawUnit(unit);
                units.position(unit.limit());
            }
        }
    }

    private void writeRawUnit(ByteBuffer unit) throws IOException {
        byte[] bytes = new byte[unit.remaining()];
        unit.get(bytes);
        this.rawStream.write(START_CODE);
        this.rawStream.write(bytes);
    }

    /** Writes the MP4's index and closes the raw stream; the file is then complete. */
    public void finish() throws IOException {
        this.muxer.stop();
        closeRaw();
    }

    public File getOutputFile() {
        return this.outputFile;
    }

    /** Frees the muxer and the raw stream. */
    public void close() throws IOException {
        closeRaw();
        this.muxer.release();
    }

    private void closeRaw() throws IOException {
        if (this.rawStream != null) {
            this.rawStream.close();
            this.rawStream = null;
        }
    }
}
