/*
 * Encodes captured bitmaps into an H.264 video file through one of two paths chosen at start. When
 * the crash_safe_video flag is on, frames are converted to YUV, encoded by AvcEncoder and written
 * as length-prefixed samples to an Mp4Writer; otherwise they go to a VideoEncoder3 that gives each
 * frame a duration. The started and released atomics gate start, encodeFrame2 and finishEncoding2,
 * so encoding happens only between a successful start and the first finish. Every packet passed to
 * encodeFrame2 is handed to the frame sink afterwards, whether or not it was encoded. On finish,
 * the output file's size decides whether the listener gets onFileReady or onError.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaFormat;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class VideoEncoder2 implements VideoEncoder {

    public final EncoderConfig2 config;
    public final FrameSink frameSink;
    public final EncodingTelemetry stats;
    public EncoderListener listener;
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Counts only packets that had a usable bitmap and reached encoding; zero at finish makes
     * finishEncoding2 call abort instead of reporting a file.
     */
    public final AtomicInteger frameCount = new AtomicInteger(0);
    /**
     * Capture end in microseconds, compared against frame timestamps in microseconds; -1 means no
     * limit. Set by finishAt just before finishing.
     */
    public final AtomicLong captureLimit = new AtomicLong(-1);

    public AvcEncoder avcEncoder;
    public FrameConverter frameConverter;
    public ByteBuffer inputBuffer;
    public Mp4Writer mediaWriter;
    public VideoEncoder3 fallbackEncoder;
    public BlockLayout yuvPicture;
    public final ArrayList spsBuffers = new ArrayList();
    public final ArrayList ppsBuffers = new ArrayList();
    /**
     * Set once the first frame has supplied codec data to the writer, so the track format is set
     * only once per encoder.
     */
    public boolean formatSent = false;

    public VideoEncoder2(EncoderConfig2 config, FrameSink frameSink, EncodingTelemetry stats) {
        this.config = config;
        this.frameSink = frameSink;
        this.stats = stats;
    }

    @Override
    public final void start() throws IOException {
        if (this.released.get()) {
            throw new IllegalStateException("Encoder has been released");
        }
        if (this.started.compareAndSet(false, true)) {
            try {
                this.initEncoder();
            } catch (Exception ex) {
                this.started.set(false);
                throw ex;
            }
        }
    }

    @Override
    public final void release() {
        // The body runs at most once; after it, start throws and encodeFrame2 only forwards
        // packets to the sink.
        if (this.released.compareAndSet(false, true)) {
            this.finishEncoding2();
            this.frameSink.release();
        }

    }

    @Override
    public final void finishEncoding2() { //jcodec
        // The compare-and-set lets finishing happen once per start; a repeat call, or a call
        // before start, does nothing.
        if (this.started.compareAndSet(true, false)) {
            try {
                // With no counted frames the output is discarded and the listener gets an error;
                // the finally block still closes the writer.
                if (this.frameCount.get() == 0) {
                    this.abort();
                    return;
                }

                if (this.mediaWriter != null) {
                    this.mediaWriter.finish();
                } else if (this.fallbackEncoder != null) {
                    // The limit is in microseconds, so dividing by 1000 gives milliseconds
                    // comparable to the pending sample's timestamp. Example: a limit of 4,500,000
                    // us and a pending frame at 3000 ms give that frame a 1500 ms duration.
                    long captureDuration = this.captureLimit.get();
                    if (captureDuration >= 0L) {
                        long captureEndMs = captureDuration / 1000L;
                        BoxType pending = this.fallbackEncoder.pendingSample;
                        if (pending != null) {
                            // Write the pending frame up to the capture end
                            long remainingDuration = (captureEndMs <= 0L ? 0L : captureEndMs * 1000 / 1000L) - pending.timestamp;
                            if (remainingDuration > 0L) {
                                this.fallbackEncoder.addSample(remainingDuration);
                            } else {
                                // A pending frame that starts at or after the limit is dropped
                                // rather than given a zero or negative duration.
                                this.fallbackEncoder.pendingSample = null;
                            }
                        }
                        this.fallbackEncoder.finish();
                    } else {
                        // Without a limit, the last pending frame gets the default duration before
                        // the file is closed.
                        if (this.fallbackEncoder.pendingSample != null) {
                            this.fallbackEncoder.addSample(this.fallbackEncoder.defaultDuration);
                        }
                        this.fallbackEncoder.finish();
                    }
                }

                File file = this.mediaWriter != null ? this.mediaWriter.getOutputFile() : this.config.outputFile;
                // -1 marks a missing file; both missing and empty files are reported as errors
                // instead of being delivered.
                long fileSize = file.exists() ? file.length() : -1L;
                FinishedFileMessage tag = new FinishedFileMessage(this,  fileSize, file);
                Verbose.debugD(tag, Verbose.LogTag.SCREEN_RECORDING);
                if (fileSize <= 0L) {
                    String errorMsg = String.format("Video file is %d bytes after encoding %d frames (expected > 0). File: %s", fileSize, this.frameCount.get(), file.getAbsolutePath());
                    SessionLogMessage sessionMsg = new SessionLogMessage(errorMsg, 6);
                    Verbose.debugE(sessionMsg, Verbose.LogTag.SCREEN_RECORDING);
                    Map infomap = new HashMap();
                    String event = "[ #event# ]".replace("#event#", "JCodecEncoder::finishEncoding()");
                    infomap.put("reason", "Video file has 0 bytes despite encoding frames");
                    infomap.put("frame_count", String.valueOf(this.frameCount.get()));
                    infomap.put("file_size", String.valueOf(fileSize));
                    infomap.put("file_path", file.getAbsolutePath());
                    SdkHelpers.logError(event, infomap);
                    if (this.listener != null) {
                        this.listener.onError(new CaptureException(errorMsg));
                    }
                } else if (this.listener != null) {
                    this.listener.onFileReady(file);
                }
            } catch (Exception ex) {
                // Any failure while finishing goes to the listener and the error log; started is
                // already false, so finishing is not retried.
                FailureMessage failureMessage = new FailureMessage(18, ex);
                Verbose.debugE(failureMessage, Verbose.LogTag.SCREEN_RECORDING);
                if (this.listener != null) {
                    this.listener.onError(ex);
                }
                Map infomap = new HashMap();
                String event = "[ #event# ]".replace("#event#", "EXCEPTION");
                infomap.put("site_of_error", "JCodecEncoder::finishEncoding()");
                infomap.put("reason", ex.getMessage());
                SdkHelpers.logError(event, infomap);
            } finally {
                // The writer is closed and cleared even after an error or an abort; a failed close
                // is only logged as a warning.
                try {
                    if (this.mediaWriter != null) {
                        this.mediaWriter.close();
                        this.mediaWriter = null;
                    }
                } catch (Exception ex) {
                    FailureMessage failureMessage = new FailureMessage(17, ex);
                    Verbose.debugW(failureMessage, Verbose.LogTag.SCREEN_RECORDING);
                }

            }

        }

    }

    @Override
    public final void finishAt(long captureDuration) {
        this.captureLimit.set(captureDuration);
        this.finishEncoding2();
    }

    @Override
    public final void setListener(EncoderListener listener) {
        this.listener = listener;
    }

    @Override
    public final void encodeFrame2(FramePacket packet) {
        // Packets arriving before start or after release are not encoded but are still forwarded
        // to the sink.
        if (this.started.get() && !this.released.get()) {
            try {
                Bitmap sourceBitmap = packet.bitmap;
                Bitmap createdBitmap = null;

                try {
                    // A black-frame packet without a usable bitmap gets a new bitmap of the
                    // configured size, which the inner finally recycles once encoding returns.
                    if ((sourceBitmap == null || sourceBitmap.isRecycled()) && "BlackFrame".equals(packet.kind)) {
                        createdBitmap = Bitmap.createBitmap(this.config.width, this.config.height, Bitmap.Config.ARGB_8888);
                        createdBitmap.eraseColor(-16777216);
                        sourceBitmap = createdBitmap;
                    }

                    // A packet with no usable bitmap that is not a black frame is skipped and not
                    // counted.
                    if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                        this.frameCount.getAndIncrement();
                        this.encodeFrameInternal2(packet, sourceBitmap);
                        return;
                    }
                } finally {
                    if (createdBitmap != null && !createdBitmap.isRecycled()) {
                        createdBitmap.recycle();
                    }

                }

            } catch (Exception ex) {
                // Encoding errors are logged and not rethrown; the outer finally still hands the
                // packet to the sink.
                FailureMessage failureMessage = new FailureMessage(19, ex);
                Verbose.debugE(failureMessage, Verbose.LogTag.SCREEN_RECORDING);
                Map infomap = new HashMap();
                String event = "[ #event# ]".replace("#event#", "EXCEPTION");
                infomap.put("site_of_error", "JCodecEncoder::encodeFrame()");
                infomap.put("reason", ex.getMessage());
                SdkHelpers.logError(event, infomap);
            } finally {
                this.frameSink.saveBitmap(packet);
            }

        } else {
            this.frameSink.saveBitmap(packet);
        }

    }

    /**
     * Converts one bitmap and writes it through whichever path initEncoder set up, then adds the
     * elapsed wall time to the telemetry; the caller has already counted the frame.
     */
    public final void encodeFrameInternal2(FramePacket packet, Bitmap bitmap) throws IOException {
        long startTime = System.currentTimeMillis();
        long relativeMs = packet.ptsMs;
        // Frames with negative timestamps are dropped with a warning and are left out of the
        // telemetry.
        if (relativeMs < 0L) {
            Map dropData = new HashMap();
            String dropEvent = "[ #event# ]".replace("#event#", "Encoder Frame Dropped");
            dropData.put("site_of_error", "JCodecEncoder::encodeFrameInternal()");
            dropData.put("reason", "FramePacket arrived with negative captureTimeRelativeMs");
            SdkHelpers.logWarning(dropEvent, dropData);
        } else {

            label222: {
                Buffer duplicate;
                if (this.mediaWriter != null) {
                    // If the AVC path lacks an encoder, converter or buffer, for example because
                    // no RGB to YUV420J converter was registered, the frame is skipped but still
                    // timed.
                    if (this.avcEncoder == null || this.frameConverter == null || this.inputBuffer == null) {
                        break label222;
                    }

                    BlockLayout frame = RideOfferUtil.bitmapToImage(bitmap);
                    // The YUV picture is sized from the first frame and reused, so later frames
                    // are converted into that same size.
                    if (this.yuvPicture == null) {
                        this.yuvPicture = BlockLayout.create(frame.width, frame.height, new ColorSpace[]{ColorSpace.YUV420J}[0]);
                    }

                    frameConverter.convert(frame, this.yuvPicture);
                    // The scratch buffer is cleared before each encode; the returned data holds
                    // this frame's encoded units.
                    inputBuffer.clear();
                    ByteBuffer data = avcEncoder.encodeFrame(this.yuvPicture, this.inputBuffer);
                    // The parameter set lists are refilled for every frame, but only their first
                    // entries are used, and only until the format is sent.
                    this.spsBuffers.clear();
                    this.ppsBuffers.clear();
                    HashCombiner.extractParameterSets(data, this.spsBuffers, this.ppsBuffers);
                    ByteBuffer remaining = data.duplicate();
                    ByteBuffer lengthWriter = data.duplicate();
                    int offset = lengthWriter.position();

                    // Walks the NAL units in the encoded data and writes each unit's length as a
                    // big-endian 4-byte int at the running offset, then steps over the length and
                    // the unit. Example: units of 10 and 20 bytes get their lengths at relative
                    // offsets 0 and 14, leaving the offset at 38. This relies on each unit being
                    // preceded by exactly 4 bytes in the data.
                    while (true) {
                        duplicate = HashCombiner.nextNalUnit(remaining);
                        if (duplicate == null) {
                            // On the first frame, the first SPS and PPS become csd-0 and csd-1 of
                            // the track format; a missing one becomes an empty array.
                            if (!this.formatSent) {
                                byte[] sps = this.spsBuffers.isEmpty() ? new byte[0] : new byte[((ByteBuffer) this.spsBuffers.get(0)).remaining()];
                                byte[] pps = this.ppsBuffers.isEmpty() ? new byte[0] : new byte[((ByteBuffer) this.ppsBuffers.get(0)).remaining()];
                                if (!this.spsBuffers.isEmpty()) {
                                    ByteBuffer spsBuffer = ((ByteBuffer) this.spsBuffers.get(0)).duplicate();
                                    spsBuffer.get(sps);
                                }

                                if (!this.ppsBuffers.isEmpty()) {
                                    ByteBuffer ppsBuffer = ((ByteBuffer) this.ppsBuffers.get(0)).duplicate();
                                    ppsBuffer.get(pps);
                                }

                                MediaFormat format = MediaFormat.createVideoFormat("video/avc", this.config.width, this.config.height);
                                format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
                                format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
                                this.mediaWriter.setFormat(format);
                                this.formatSent = true;
                            }

                            // Example: relativeMs 5000 gives 5,000,000 us; with a limit of
                            // 4,000,000 the frame is not written but is still counted in
                            // telemetry.
                            long timestampUs = relativeMs * 1000L;
                            long captureLimitUs = this.captureLimit.get();
                            // Frames past the capture limit are not written
                            if (captureLimitUs >= 0L && timestampUs > captureLimitUs) {
                                break;
                            }
                            this.mediaWriter.writeSample(timestampUs, data, 1);
                            break;
                        }

                        // Write each NAL unit's length in front of it
                        lengthWriter.position(offset);
                        lengthWriter.putInt(duplicate.remaining());
                        offset += 4 + duplicate.remaining();
                    }
                    break label222;
                }

                if (this.fallbackEncoder != null) {
                    // A freeze frame with a positive timestamp lengthens the pending sample up to
                    // its own timestamp instead of adding a picture. Example: pending at 2000 ms
                    // and a freeze at 3500 ms add a 1500 ms sample; a freeze at or before the
                    // pending timestamp adds nothing.
                    if ("FreezeFrame".equals(packet.kind) && relativeMs > 0L) {
                        BlockLayout frame = RideOfferUtil.bitmapToImage(bitmap);
                        long timestampMs = relativeMs <= 0L ? 0L : 1000 * relativeMs / 1000L;
                        BoxType pending = this.fallbackEncoder.pendingSample;
                        // A freeze frame extends the pending frame instead of adding a new one
                        if (pending != null) {
                            long gap = timestampMs - pending.timestamp;
                            if (gap > 0L) {
                                this.fallbackEncoder.addSample(gap);
                            }
                        } else {
                            long gap = timestampMs - (relativeMs <= 0L ? 0L : 1000 * relativeMs / 1000L);
                            if (gap > 0L) {
                                this.fallbackEncoder.encodeFrame(frame, relativeMs);
                                this.fallbackEncoder.addSample(gap);
                            }
                        }
                    } else {
                        // Other frames, and freeze frames at time 0, are encoded as new pictures
                        // at their millisecond timestamp.
                        this.fallbackEncoder.encodeFrame(RideOfferUtil.bitmapToImage(bitmap), relativeMs);
                    }
                }
            }

            // Telemetry counts every non-negative frame that reaches here, including ones skipped
            // or past the capture limit.
            long elapsed = System.currentTimeMillis() - startTime;
            if (this.stats != null) {
                this.stats.frameCount.incrementAndGet();
                this.stats.totalEncodeTime.addAndGet(elapsed);
            }

        }
    }

    /**
     * Handles a finish with no frames: it logs a warning, closes the fallback encoder's open
     * channel and deletes config.outputFile, ignoring failures in either step, then reports the
     * empty-file error to the listener.
     */
    public final void abort() {
        File videoFile;
        EmptyFileError exMessage = new EmptyFileError();
        String exMessageText = exMessage.getMessage();
        Verbose.debugW(new SessionLogMessage(exMessageText, 6), Verbose.LogTag.SCREEN_RECORDING);
        HashMap data = new HashMap();
        String event = "[ #event# ]".replace("#event#", "JCodecEncoder::finishEncoding()");
        data.put("reason", exMessageText);
        SdkHelpers.logWarning(event, data);

        try {
            if (this.fallbackEncoder != null && this.fallbackEncoder.channelOutput != null && this.fallbackEncoder.channelOutput.channel.isOpen()) {
                this.fallbackEncoder.channelOutput.channel.close();
            }
        } catch (Exception ignored) {
        }

        try {
            videoFile = this.config.outputFile;
            if (videoFile.exists()) {
                videoFile.delete();
            }
        } catch (Exception ignored) {
        }

        if (this.listener != null) {
            this.listener.onError(exMessage);
        }

    }

    public final void initEncoder() throws IOException {
        // Milliseconds between frames, rounded and at least 1. Example: frameRate 30 gives
        // round(33.3) = 33; any frame rate above 2000 rounds to 0 and is raised to 1.
        int fps = Math.max(1, Math.round((float) 1000 / this.config.frameRate));
        // The flag picks one path: the AVC encoder with writer and converter, or the fallback
        // encoder. The other path's fields stay null, which is how encodeFrameInternal2 and
        // finishEncoding2 tell the paths apart.
        if (FeatureFlags.isEnabled("crash_safe_video")) {
            this.mediaWriter = MuxerFactory.create(this.config, true);
            this.avcEncoder = new AvcEncoder(3);
            ColorSpace[] supported = new ColorSpace[]{ColorSpace.YUV420J};
            Map conversions = (Map) ConverterRegistry.converters.get(ColorSpace.RGB);
            frameConverter = conversions == null ? null : (FrameConverter) conversions.get(supported[0]);
            // A fixed 4,194,304-byte scratch buffer receives each encoded frame and is reused for
            // every frame.
            inputBuffer = ByteBuffer.allocate(4194304);
        } else {
            this.fallbackEncoder = new VideoEncoder3(this.config.outputFile, fps);
        }

    }
}
