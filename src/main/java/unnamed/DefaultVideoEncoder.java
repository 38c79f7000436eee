package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The default video backend: the device's H.264 encoder (MediaCodec), fed YUV 4:2:0 images
 * converted from the captured bitmaps, muxed into the MP4 output file (MediaMuxer). Each frame is
 * stamped with its capture time relative to the session start.
 */
public class DefaultVideoEncoder implements VideoEncoder {
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10_000L;

    public final EncoderConfig2 config;
    public final FrameSink frameSink;
    public final EncodingTelemetry stats;
    public EncoderListener listener;

    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean released = new AtomicBoolean(false);
    public final AtomicInteger frameCount = new AtomicInteger(0);
    public final AtomicLong captureLimit = new AtomicLong(-1L);

    /** True feeds the codec through its input Surface instead of YUV images. */
    private final boolean surfaceInput;
    private final Object codecLock = new Object();
    private MediaCodec codec;
    private Surface inputSurface;
    private MediaMuxer muxer;
    private int trackIndex = -1;
    private boolean muxerStarted;
    private long lastPtsUs = -1L;
    /** Offset from the codec's timestamps to the session-relative ones (Surface input only). */
    private long surfacePtsOffsetUs = Long.MIN_VALUE;
    private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /** A copy of the last frame at the output size, to extend the video to the capture end. */
    private Bitmap lastFrame;

    public DefaultVideoEncoder(EncoderConfig2 config, FrameSink frameSink, EncodingTelemetry stats) {
        this(config, frameSink, stats, false);
    }

    protected DefaultVideoEncoder(EncoderConfig2 config, FrameSink frameSink, EncodingTelemetry stats, boolean surfaceInput) {
        this.config = config;
        this.frameSink = frameSink;
        this.stats = stats;
        this.surfaceInput = surfaceInput;
    }

    @Override
    public void start() throws IOException {
        if (this.released.get()) {
            throw new IllegalStateException("Encoder has been released");
        }
        if (!this.started.compareAndSet(false, true)) {
            return;
        }
        MediaCodec mediaCodec = null;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, this.config.width, this.config.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, this.surfaceInput
                    ? MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                    : MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            format.setInteger(MediaFormat.KEY_BIT_RATE, Math.max(1, this.config.bitrate));
            format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, this.config.frameRate));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Math.max(1, this.config.keyFrameInterval));
            mediaCodec = MediaCodec.createEncoderByType(MIME);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            if (this.surfaceInput) {
                this.inputSurface = mediaCodec.createInputSurface();
            }
            mediaCodec.start();
            File out = this.config.outputFile;
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            this.muxer = new MediaMuxer(out.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            this.codec = mediaCodec;
        } catch (IOException | RuntimeException e) {
            this.started.set(false);
            this.codec = mediaCodec;
            releaseCodec();
            throw e instanceof IOException ? (IOException) e : new IOException("Failed to start the H.264 encoder", e);
        }
    }

    @Override
    public void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    @Override
    public void encodeFrame2(FramePacket packet) {
        try {
            if (!this.started.get() || this.released.get()) {
                return;
            }
            long ptsUs = packet.ptsMs * 1000L;
            // Frames without a session time, or not after the last one, can't be muxed.
            if (ptsUs < 0L || ptsUs <= this.lastPtsUs) {
                return;
            }
            Bitmap source = packet.bitmap;
            boolean black = source == null || source.isRecycled();
            if (black && !"BlackFrame".equals(packet.kind)) {
                return;
            }
            Bitmap frame = scaledCopy(black ? null : source);
            synchronized (this.codecLock) {
                if (this.codec == null) {
                    frame.recycle();
                    return;
                }
                queueFrame(frame, ptsUs);
                drainOutput(false);
            }
            if (this.lastFrame != null) {
                this.lastFrame.recycle();
            }
            this.lastFrame = frame;
            this.lastPtsUs = ptsUs;
            this.frameCount.incrementAndGet();
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onError(e);
            }
        } finally {
            this.frameSink.saveBitmap(packet);
        }
    }

    @Override
    public void finishAt(long captureDuration) {
        this.captureLimit.set(captureDuration);
        finishEncoding2();
    }

    @Override
    public void finishEncoding2() {
        if (!this.started.compareAndSet(true, false)) {
            return;
        }
        File file = this.config.outputFile;
        try {
            if (this.frameCount.get() == 0) {
                releaseCodec();
                if (file.exists()) {
                    file.delete();
                }
                if (this.listener != null) {
                    this.listener.onError(new EmptyFileError());
                }
                return;
            }
            synchronized (this.codecLock) {
                // The last frame is shown until the capture end when that is later.
                long endUs = this.captureLimit.get();
                if (endUs > this.lastPtsUs && this.lastFrame != null) {
                    queueFrame(this.lastFrame, endUs);
                    this.lastPtsUs = endUs;
                    drainOutput(false);
                }
                if (this.surfaceInput) {
                    this.codec.signalEndOfInputStream();
                } else {
                    int index = this.codec.dequeueInputBuffer(-1L);
                    this.codec.queueInputBuffer(index, 0, 0, Math.max(0L, this.lastPtsUs), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                drainOutput(true);
                if (this.muxerStarted) {
                    this.muxer.stop();
                }
            }
            releaseCodec();
            if (file.exists() && file.length() > 0L) {
                if (this.listener != null) {
                    this.listener.onFileReady(file);
                }
            } else if (this.listener != null) {
                this.listener.onError(new EmptyFileError());
            }
        } catch (Exception e) {
            releaseCodec();
            if (this.listener != null) {
                this.listener.onError(e);
            }
        }
    }

    @Override
    public void release() {
        if (this.released.compareAndSet(false, true)) {
            finishEncoding2();
            releaseCodec();
            this.frameSink.release();
        }
    }

    /** The frame at the output size in a new bitmap; black when there is no source. */
    private Bitmap scaledCopy(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(this.config.width, this.config.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.BLACK);
        if (source != null) {
            canvas.drawBitmap(source, null, new Rect(0, 0, this.config.width, this.config.height), null);
        }
        return out;
    }

    private void queueFrame(Bitmap frame, long ptsUs) {
        if (this.surfaceInput) {
            if (this.surfacePtsOffsetUs == Long.MIN_VALUE) {
                this.surfacePtsOffsetUs = ptsUs - System.nanoTime() / 1000L;
            }
            Canvas canvas = this.inputSurface.lockHardwareCanvas();
            try {
                canvas.drawBitmap(frame, 0f, 0f, null);
            } finally {
                this.inputSurface.unlockCanvasAndPost(canvas);
            }
            return;
        }
        int index = this.codec.dequeueInputBuffer(TIMEOUT_US);
        if (index < 0) {
            // The codec is busy; drain some output and wait for a buffer.
            drainOutput(false);
            index = this.codec.dequeueInputBuffer(-1L);
        }
        Image image = this.codec.getInputImage(index);
        int size = writeYuv(frame, image);
        this.codec.queueInputBuffer(index, 0, size, ptsUs, 0);
    }

    /** Converts ARGB to YUV 4:2:0 (BT.601, limited range) into the codec's input image. */
    private static int writeYuv(Bitmap frame, Image image) {
        int width = Math.min(frame.getWidth(), image.getWidth());
        int height = Math.min(frame.getHeight(), image.getHeight());
        int[] argb = new int[width * height];
        frame.getPixels(argb, 0, width, 0, 0, width, height);
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer yBuf = planes[0].getBuffer();
        ByteBuffer uBuf = planes[1].getBuffer();
        ByteBuffer vBuf = planes[2].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPix = planes[0].getPixelStride();
        int uRow = planes[1].getRowStride();
        int uPix = planes[1].getPixelStride();
        int vRow = planes[2].getRowStride();
        int vPix = planes[2].getPixelStride();
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yBuf.put(j * yRow + i * yPix, (byte) clamp(y));
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    uBuf.put((j >> 1) * uRow + (i >> 1) * uPix, (byte) clamp(u));
                    vBuf.put((j >> 1) * vRow + (i >> 1) * vPix, (byte) clamp(v));
                }
            }
        }
        return width * height * 3 / 2;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }

    /** Moves the encoded output to the muxer; with endOfStream, until the codec reports the end. */
    private void drainOutput(boolean endOfStream) {
        while (true) {
            int index = this.codec.dequeueOutputBuffer(this.bufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    return;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (!this.muxerStarted) {
                    this.trackIndex = this.muxer.addTrack(this.codec.getOutputFormat());
                    this.muxer.start();
                    this.muxerStarted = true;
                }
            } else if (index >= 0) {
                ByteBuffer data = this.codec.getOutputBuffer(index);
                boolean config = (this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (!config && this.bufferInfo.size > 0 && this.muxerStarted && data != null) {
                    if (this.surfaceInput && this.surfacePtsOffsetUs != Long.MIN_VALUE) {
                        this.bufferInfo.presentationTimeUs = Math.max(0L, this.bufferInfo.presentationTimeUs + this.surfacePtsOffsetUs);
                    }
                    data.position(this.bufferInfo.offset);
                    data.limit(this.bufferInfo.offset + this.bufferInfo.size);
                    this.muxer.writeSampleData(this.trackIndex, data, this.bufferInfo);
                }
                boolean end = (this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                this.codec.releaseOutputBuffer(index, false);
                if (end) {
                    return;
                }
            }
        }
    }

    private void releaseCodec() {
        synchronized (this.codecLock) {
            if (this.codec != null) {
                try {
                    this.codec.stop();
                } catch (RuntimeException ignored) {
                    // Already stopped or never started.
                }
                this.codec.release();
                this.codec = null;
            }
            if (this.inputSurface != null) {
                this.inputSurface.release();
                this.inputSurface = null;
            }
            if (this.muxer != null) {
                try {
                    this.muxer.release();
                } catch (RuntimeException ignored) {
                    // A muxer that never started can't be released cleanly.
                }
                this.muxer = null;
                this.muxerStarted = false;
            }
        }
        if (this.lastFrame != null) {
            this.lastFrame.recycle();
            this.lastFrame = null;
        }
    }
}
