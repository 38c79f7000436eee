/*
 * Encodes a sequence of RGB frames into one H.264 track of an MP4 file. The constructor opens the
 * output file, registers a single muxer track and looks up an RGB to YUV420J converter.
 * encodeFrame converts and encodes each frame, rewrites its start codes as length prefixes, and
 * holds the result as the pending sample until the next frame's timestamp yields its duration;
 * addSample then adds that sample to the track's chunk and run-length tables. finish requires at
 * least one prior encodeFrame call: it parses the last frame's SPS for profile and picture size,
 * attaches the avc1 sample entry, finishes the muxer and closes the file.
 */
package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Map;

public final class VideoEncoder3 {
    /**
     * Target YUV420J layout. The first encodeFrame call creates it from that frame's width and
     * height, and every later frame reuses it.
     */
    public BlockLayout frameFormat;
    public final ChannelHolder channelOutput;
    public final MovieMuxer muxer;
    /**
     * Encoded frame, holding its payload and its timestamp in track ticks, that waits for the next
     * frame; null when nothing is pending. addSample consumes it and clears it.
     */
    public BoxType pendingSample;
    public final MuxerTrack track;
    /**
     * Buffer of 4 MiB that the encoder writes each frame into; it is cleared and reused for every
     * frame.
     */
    public final ByteBuffer scratchBuffer;
    public final AvcEncoder encoder;
    public final FrameConverter converter;
    /**
     * Parameter sets split out of the most recently encoded frame. finish parses the first SPS
     * entry, and both lists go into the avc1 configuration box.
     */
    public final ArrayList spsBuffers;
    public final ArrayList ppsBuffers;
    /**
     * Sample duration used when none is given
     */
    public final int defaultDuration;

    public final File outputFile;

    /**
     * Creates any missing parent directories first, then opens the file for writing, which
     * truncates existing content. A file that cannot be opened raises IOException here, and the
     * fps argument is stored unchanged as defaultDuration.
     */
    public VideoEncoder3(File output, int fps) throws IOException {
        this.defaultDuration = fps;
        this.outputFile = output;
        File parentFile = output != null ? output.getParentFile() : null;
        if (parentFile != null) {
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }
        FileOutputStream fileOutputStream = new FileOutputStream(output);
        this.channelOutput = new ChannelHolder(fileOutputStream.getChannel());
        this.muxer = new MovieMuxer(channelOutput, ContainerFormat.MP4);
        // Register a new track under the muxer's next track id
        int trackId = muxer.nextTrackId;
        muxer.nextTrackId = trackId + 1;
        MuxerTrack newTrack = new MuxerTrack(muxer.output, trackId);
        muxer.tracks.add(newTrack);
        this.track = newTrack;
        this.scratchBuffer = ByteBuffer.allocate(4194304);
        this.encoder = new AvcEncoder(3);
        ColorSpace[] targets = new ColorSpace[]{ColorSpace.YUV420J};
        // The registry maps a source colour space to a map of target converters. A missing RGB
        // entry, or a missing YUV420J target inside it, leaves converter null.
        Map converters = (Map) ConverterRegistry.converters.get(ColorSpace.RGB);
        this.converter = converters != null ? (FrameConverter) converters.get(targets[0]) : null;
        this.spsBuffers = new ArrayList();
        this.ppsBuffers = new ArrayList();
    }

    /**
     * Writes the track's sample entry, finishes the muxer and closes the file. spsBuffers must
     * hold at least one entry, so encodeFrame must have run first; otherwise get(0) throws. Like
     * every other failure here, that exception leaves through sneakyThrow unchanged. Write and
     * close errors are both logged, only the first is kept, and the channel is closed even when
     * the muxer fails.
     */
    public final void finish() {
        Throwable e = null;
        Throwable th = e;
        AvcConfigBox avcConfig;
        try {
            ColorSpace chromaFormatId;
            int resUnit;
            int sosCnt;
            int tmpProfile;
            int log2MaxFrameNumMinus4;
            int sps_seq_scaling_list_present_flag;
            int pic_width_in_mbs_minus1;
            int pic_height_in_map_units_minus1;
            boolean frameMbsOnly;
            boolean isCrop;
            int croppingLeftOffset;
            int croppingRightOffset;
            int croppingTopOffset;
            int croppingBottomOffset;
            CompatHelper pixelAspectRatio;
            // sps2 is a private copy, so the in-place rewrite below never touches the buffer
            // stored in spsBuffers.
            ByteBuffer buf = (ByteBuffer) spsBuffers.get(0);
            ByteBuffer sps = ByteBuffer.allocate(buf.remaining());
            sps.put(buf.duplicate());
            sps.flip();
            ByteBuffer sps2 = ByteBuffer.allocate(sps.remaining());
            sps2.put(sps.duplicate());
            sps2.flip();
            // Strip emulation prevention bytes (00 00 03)
            if (sps2.remaining() >= 2) {
                // Both duplicates share sps2's bytes: one reads and one writes. The write position
                // never passes the read position, so the bytes are compacted in place. For
                // example, 00 00 03 01 becomes 00 00 01 and the limit drops by one.
                ByteBuffer duplicate = sps2.duplicate();
                ByteBuffer duplicate2 = sps2.duplicate();
                int b1 = duplicate.get();
                duplicate2.put((byte) b1);
                int b2 = duplicate.get();
                duplicate2.put((byte) b2);
                while (duplicate.hasRemaining()) {
                    int b3 = duplicate.get();
                    if (!(b1 == 0 && b2 == 0 && b3 == 3)) {
                        duplicate2.put((byte) b3);
                    }
                    b1 = b2;
                    b2 = b3;
                }
                sps2.limit(duplicate2.position());
            }
            // Fields are read in sequence parameter set order. Most are read only to move the
            // reader forward; the values kept are profileIdc, tmpProfile, the chroma format, the
            // two picture-size values, frameMbsOnly and the cropping offsets.
            BitReader bitReader = new BitReader(sps2);
            int profileIdc = bitReader.readBits(8);
            bitReader.readBit();
            bitReader.readBit();
            bitReader.readBit();
            bitReader.readBit();
            bitReader.readBits(4);
            tmpProfile = bitReader.readBits(8);
            AppHelper.readUnsignedVarint(bitReader);
            chromaFormatId = ColorSpace.YUV420;
            // Only these four profile values carry chroma format and scaling fields; every other
            // profile keeps the YUV420 default. A chroma value above 3 aborts finish with a
            // RuntimeException.
            if (profileIdc == 100 || profileIdc == 110 || profileIdc == 122 || profileIdc == 144) {
                switch (AppHelper.readUnsignedVarint(bitReader)) {
                    case 0:
                        chromaFormatId = ColorSpace.MONO;
                        break;
                    case 1:
                        break;
                    case 2:
                        chromaFormatId = ColorSpace.YUV422;
                        break;
                    case 3:
                        chromaFormatId = ColorSpace.YUV444;
                        break;
                    default:
                        throw new RuntimeException("Colorspace not supported");
                }
                ColorSpace rVar2 = ColorSpace.YUV444;
                if (chromaFormatId == rVar2) {
                    bitReader.readBit();
                }
                AppHelper.readUnsignedVarint(bitReader);
                AppHelper.readUnsignedVarint(bitReader);
                bitReader.readBit();
                // When the scaling flag is set, each of eight list flags may introduce a list:
                // indices 0 to 5 decode 16 entries, and indices 6 and 7 decode 64.
                if (bitReader.readBit() != 0) {
                    for (sosCnt = 0; sosCnt < 8; sosCnt++) {
                        if (bitReader.readBit() != 0) {
                            IntTable[] intTableArr = new IntTable[8];
                            IntTable[] intTableArr2 = new IntTable[8];
                            if (sosCnt < 6) {
                                intTableArr[sosCnt] = IntTable.decode(bitReader, 16);
                            } else {
                                intTableArr2[sosCnt - 6] = IntTable.decode(bitReader, 64);
                            }
                        }
                    }
                }
            }
            AppHelper.readUnsignedVarint(bitReader);
            // The value read into log2MaxFrameNumMinus4 selects what follows. A value of 0 reads
            // one more unsigned value. A value of 1 reads a flag, two signed values, a count and
            // then that many signed values. Any other value reads nothing more.
            log2MaxFrameNumMinus4 = AppHelper.readUnsignedVarint(bitReader);
            if (log2MaxFrameNumMinus4 == 0) {
                AppHelper.readUnsignedVarint(bitReader);
            } else if (log2MaxFrameNumMinus4 == 1) {
                bitReader.readBit();
                AppHelper.readZigZagInt(bitReader);
                AppHelper.readZigZagInt(bitReader);
                sps_seq_scaling_list_present_flag = AppHelper.readUnsignedVarint(bitReader);
                int[] iArr = new int[sps_seq_scaling_list_present_flag];
                for (sosCnt = 0; sosCnt < sps_seq_scaling_list_present_flag; sosCnt++) {
                    iArr[sosCnt] = AppHelper.readZigZagInt(bitReader);
                }
            }
            AppHelper.readUnsignedVarint(bitReader);
            bitReader.readBit();
            // Both sizes are read as macroblock counts minus one; they are turned into pixels
            // after the configuration box is built.
            pic_width_in_mbs_minus1 = AppHelper.readUnsignedVarint(bitReader);
            pic_height_in_map_units_minus1 = AppHelper.readUnsignedVarint(bitReader);
            frameMbsOnly = bitReader.readBit() != 0;
            if (!frameMbsOnly) {
                bitReader.readBit();
            }
            bitReader.readBit();
            // Without cropping, all four offsets are set to zero, but they are only used when
            // isCrop is set.
            isCrop = bitReader.readBit() != 0;
            if (isCrop) {
                croppingLeftOffset = AppHelper.readUnsignedVarint(bitReader);
                croppingRightOffset = AppHelper.readUnsignedVarint(bitReader);
                croppingTopOffset = AppHelper.readUnsignedVarint(bitReader);
                croppingBottomOffset = AppHelper.readUnsignedVarint(bitReader);
            } else {
                croppingLeftOffset = 0;
                croppingRightOffset = 0;
                croppingTopOffset = 0;
                croppingBottomOffset = 0;
            }
            // The optional trailing block is read field by field, and none of its values are kept.
            if (bitReader.readBit() != 0) {
                if (bitReader.readBit() != 0) {
                    // A byte value of 255 selects CompatHelper.NINTH and is followed by two 16-bit
                    // fields. Any other value creates a new CompatHelper(9) and reads nothing
                    // more.
                    resUnit = bitReader.readBits(8);
                    pixelAspectRatio = resUnit == 255 ? CompatHelper.NINTH : new CompatHelper(9);
                    if (pixelAspectRatio == CompatHelper.NINTH) {
                        bitReader.readBits(16);
                        bitReader.readBits(16);
                    }
                }
                if (bitReader.readBit() != 0) {
                    bitReader.readBit();
                }
                if (bitReader.readBit() != 0) {
                    bitReader.readBits(3);
                    bitReader.readBit();
                    if (bitReader.readBit() != 0) {
                        bitReader.readBits(8);
                        bitReader.readBits(8);
                        bitReader.readBits(8);
                    }
                }
                if (bitReader.readBit() != 0) {
                    AppHelper.readUnsignedVarint(bitReader);
                    AppHelper.readUnsignedVarint(bitReader);
                }
                if (bitReader.readBit() != 0) {
                    bitReader.readBits(32);
                    bitReader.readBits(32);
                    bitReader.readBit();
                }
                // resUnit and sosCnt are reused here as two presence flags. Each set flag triggers
                // HrdReader.read, and if either is set, one more bit follows.
                resUnit = bitReader.readBit() != 0 ? 1 : 0;
                if (resUnit != 0) {
                    HrdReader.read(bitReader);
                }
                sosCnt = bitReader.readBit() != 0 ? 1 : 0;
                if (sosCnt != 0) {
                    HrdReader.read(bitReader);
                }
                if (!(resUnit == 0 && sosCnt == 0)) {
                    bitReader.readBit();
                }
                bitReader.readBit();
                if (bitReader.readBit() != 0) {
                    bitReader.readBit();
                    AppHelper.readUnsignedVarint(bitReader);
                    AppHelper.readUnsignedVarint(bitReader);
                    AppHelper.readUnsignedVarint(bitReader);
                    AppHelper.readUnsignedVarint(bitReader);
                    AppHelper.readUnsignedVarint(bitReader);
                    AppHelper.readUnsignedVarint(bitReader);
                }
            }
            // The configuration box receives the stored SPS and PPS lists, not the stripped copy
            // in sps2.
            avcConfig = new AvcConfigBox(profileIdc, tmpProfile, spsBuffers, ppsBuffers);
            // Width is (value + 1) * 16. Height is (value + 1) * 16, doubled when frameMbsOnly is
            // false. For example, 79 and 44 with frameMbsOnly set give 1280 by 720; with
            // frameMbsOnly clear the height becomes 1440.
            pic_width_in_mbs_minus1++;
            pic_width_in_mbs_minus1 <<= 4;
            pic_height_in_map_units_minus1++;
            pic_height_in_map_units_minus1 <<= frameMbsOnly ? 0 : 1;
            pic_height_in_map_units_minus1 <<= 4;
            // Crop offsets are shifted by the chroma format's shift before they are subtracted.
            // With a heightShift[1] of 1, a bottom offset of 4 removes 8 rows, so 720 becomes 712.
            if (isCrop) {
                pic_width_in_mbs_minus1 -= (croppingLeftOffset + croppingRightOffset) << chromaFormatId.widthShift[1];
            }
            if (isCrop) {
                pic_height_in_map_units_minus1 -= (croppingTopOffset + croppingBottomOffset) << chromaFormatId.heightShift[1];
            }
            // Both dimensions are narrowed to short for the sample entry.
            VideoSampleEntry videoSampleEntry = new VideoSampleEntry(new BoxType("avc1"), (short) pic_width_in_mbs_minus1, (short) pic_height_in_map_units_minus1);
            videoSampleEntry.boxes.add(avcConfig);
            MuxerTrack track = this.track;
            // The sample entry is added before muxer.finish is called. A track already marked
            // finished throws IllegalStateException, which sneakyThrow passes on.
            if (track.finished) {
                throw new IllegalStateException("The muxer track has finished muxing");
            }
            track.sampleEntries.add(videoSampleEntry);
            try {
                Verbose.debugD(new VideoPipelineStep(this, 9), Verbose.LogTag.SCREEN_RECORDING);
                this.muxer.finish();
                if (this.channelOutput.channel.isOpen()) {
                    FileChannel fileChannel = this.channelOutput.channel;
                    fileChannel.position(fileChannel.position());
                }
            } catch (Exception writeError) {
                e = writeError;
                Verbose.debugE(new ErrorLogMessage(12, writeError), Verbose.LogTag.SCREEN_RECORDING);
            }
            if (this.channelOutput != null) {
                try {
                    if (this.channelOutput.channel.isOpen()) {
                        this.channelOutput.channel.close();
                    }
                } catch (Exception closeError) {
                    Verbose.debugE(new ErrorLogMessage(13, closeError), Verbose.LogTag.SCREEN_RECORDING);
                    // A close failure is kept only when no write failure came first.
                    if (e == null) {
                        e = closeError;
                    }
                }
            }
            File file = this.outputFile;
            th = e;
            // A missing file counts as length -1.
            long fileLength = file.exists() ? file.length() : -1;
            Verbose.debugD(new EncodingLogMessage(fileLength, 4), Verbose.LogTag.SCREEN_RECORDING);
            // An empty or missing file is reported as an IOException, with the first write or
            // close error as its cause. Otherwise any remembered error is rethrown as it is.
            if (fileLength <= 0) {
                String message = String.format(
                        "Video file has invalid size (%d bytes) after encoding. File: %s, WriteException: %s",
                        Long.valueOf(fileLength), file.getAbsolutePath(), th != null ? th.getMessage()
                                : "none");
                Verbose.debugE(new SessionLogMessage(message, 6), Verbose.LogTag.SCREEN_RECORDING);
                throw new IOException(message, th);
            } else if (th != null) {
                throw th;
            }
        } catch (Throwable ioe) {
            // Whatever was thrown, checked or not, leaves finish without being wrapped.
            throw sneakyThrow(ioe);
        }
    }

    /**
     * Appends pendingSample to the track with the given duration and then clears it; it does
     * nothing when no sample is pending. A duration of zero or less falls back to defaultDuration.
     * The method updates the composition-offset and duration run tables and the chunk counters,
     * then closes the chunk according to chunkMode.
     */
    public final void addSample(long sampleDuration) {
        if (this.pendingSample != null) {
            if (sampleDuration <= 0) {
                sampleDuration = this.defaultDuration;
            }
            ByteBuffer byteBuffer = (ByteBuffer) this.pendingSample.payload;
            long timeMs = this.pendingSample.timestamp;
            MuxerTrack track = this.track;
            int chunkMode = track.chunkMode;
            ArrayList sampleData = track.currentChunk;
            if (track.finished) {
                throw new IllegalStateException("The muxer track has finished muxing");
            }
            // Composition offsets are stored run-length encoded
            int offset = (int) (timeMs - track.decodeTime);
            // A run is flushed as (count, offset) only when the offset changes and the old run is
            // not empty. For example, when every timestamp equals its decode time, each offset is
            // 0 and a single run keeps counting.
            int currentOffset = track.compositionOffset;
            if (offset != currentOffset) {
                int count = track.compositionCount;
                if (count > 0) {
                    track.compositionEntries.add(new TimeOffsetEntry(count, currentOffset));
                }
                track.compositionOffset = offset;
                track.compositionCount = 0;
            }
            track.compositionCount++;
            track.decodeTime += sampleDuration;
            int pendingFlag = track.pendingChunkFlag;
            // A pending flag other than -1 or 1 closes the open chunk with that flag before this
            // sample is added.
            if (pendingFlag != -1 && pendingFlag != 1) {
                track.finishChunk(pendingFlag);
                track.chunkIndex = -1;
            }
            sampleData.add(byteBuffer);
            // Sample numbers start at 1: the first sample records 1.
            track.sampleNumbers.add(track.sampleCount + 1);
            track.sampleCount++;
            track.chunkDuration += sampleDuration;
            // Sample durations are stored run-length encoded as well
            long lastDuration = track.lastDuration;
            // A lastDuration of -1 means there is no previous duration. For example, durations
            // 3000, 3000 and 3300 flush (2, 3000) on the third sample and start a new run of one.
            if (lastDuration != -1 && sampleDuration != lastDuration) {
                track.durationEntries.add(new SampleEntry((int) track.durationRunLength, (int) lastDuration));
                track.durationRunLength = 0;
            }
            track.lastDuration = sampleDuration;
            track.durationRunLength++;
            track.totalDuration += sampleDuration;
            // Only chunk modes 1 and 2 are handled. Any other mode throws AssertionError, after
            // the tables above have already been updated.
            if (!(chunkMode == 1 || chunkMode == 2)) {
                throw new AssertionError();
            }
            // Mode 1 closes the chunk as soon as it holds exactly one sample.
            if (chunkMode == 1) {
                if (sampleData.size() == 1) {
                    track.finishChunk(1);
                    track.pendingChunkFlag = 1;
                    this.pendingSample = null;
                    return;
                }
            }
            // Mode 2 closes the chunk once its accumulated duration reaches chunkDurationLimit;
            // until then the chunk stays open for more samples.
            if (chunkMode == 2 && track.chunkDuration > 0 && track.chunkDuration * 1 >= track.chunkDurationLimit) {
                track.finishChunk(1);
            }
            track.pendingChunkFlag = 1;
            this.pendingSample = null;
        }
    }

    /**
     * Converts and encodes one frame, writes the previously pending frame with a duration taken
     * from the gap between the two timestamps, and keeps this frame pending. As a result, each
     * frame reaches the track only when a later frame arrives or addSample is called.
     */
    public final void encodeFrame(BlockLayout frame, long timestampMs) {
        if (this.frameFormat == null) {
            // The layout is fixed by the first frame's dimensions.
            this.frameFormat = BlockLayout.create(frame.width, frame.height, (new ColorSpace[]{ColorSpace.YUV420J})[0]);
        }
        // Milliseconds become track ticks as ms * MuxerTrack.TIMESCALE / 1000, and zero or
        // negative times are clamped to 0. For example, 500 ms becomes half of TIMESCALE.
        long timeMs = timestampMs <= 0 ? 0 : (timestampMs * MuxerTrack.TIMESCALE) / 1000;
        // Throws NullPointerException when the constructor found no converter.
        this.converter.convert(frame, this.frameFormat);
        ByteBuffer byteBuffer = this.scratchBuffer;
        // encodedData lives in the shared scratch buffer, so it is copied below before the next
        // frame overwrites it.
        byteBuffer.clear();
        AvcEncoder avcEncoder = this.encoder;
        BlockLayout blockLayout2 = this.frameFormat;
        ByteBuffer encodedData = avcEncoder.encode(blockLayout2, byteBuffer);
        // The parameter-set lists are rebuilt from every frame, so finish sees those of the last
        // encoded frame.
        this.spsBuffers.clear();
        this.ppsBuffers.clear();
        HashCombiner.splitParameterSets(encodedData, this.spsBuffers, this.ppsBuffers);
        byteBuffer = encodedData.duplicate();
        ByteBuffer duplicate = encodedData.duplicate();
        // Lengths are written through a separate duplicate, so encodedData's own position and
        // limit stay unchanged for the copy below.
        int position = duplicate.position();
        // Replace each NAL unit's start code with its length
        while (true) {
            // nextNalUnit walks byteBuffer and returns null when no unit is left. Each write
            // overwrites the four bytes in front of a unit, so this relies on four-byte start
            // codes. For example, units of 10 and 20 bytes get their lengths written at offsets 0
            // and 14.
            Buffer frameData = HashCombiner.nextNalUnit(byteBuffer);
            if (frameData == null) {
                break;
            }
            duplicate.position(position);
            duplicate.putInt(frameData.remaining());
            position += frameData.remaining() + 4;
        }
        // The copy spans the whole access unit, including the rewritten length prefixes.
        byte[] bArr = new byte[encodedData.remaining()];
        encodedData.duplicate().get(bArr);
        ByteBuffer byteBuffer2 = ByteBuffer.wrap(bArr);
        if (this.pendingSample != null) {
            // For example, a pending frame at 3000 ticks and this one at 6000 give a duration of
            // 3000. An equal or earlier timestamp falls back to defaultDuration.
            long durationMs = timeMs - this.pendingSample.timestamp;
            if (durationMs <= 0) {
                addSample((long) this.defaultDuration);
            } else {
                addSample(durationMs);
            }
        }
        // Holds the copied payload and the tick timestamp until the next encodeFrame or addSample
        // call.
        this.pendingSample = new BoxType(byteBuffer2, timeMs);
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unwrapped and
        // no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
