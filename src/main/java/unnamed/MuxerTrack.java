package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * One video track of an MP4 being written. Samples are gathered into chunks; each finished chunk is written to the
 * media data at once, and its offset, its sample sizes and its sample count are kept for the sample tables, which
 * finish builds as the track's 'trak' box. Times are in the track's time scale (1000 units a second).
 */
public final class MuxerTrack {
    public static final int TIMESCALE = 1000;

    public final ChannelHolder output;
    public final int trackId;
    public final List<Box> sampleEntries = new ArrayList<>();
    public boolean finished;

    /** 1 closes a chunk after each sample; 2 closes it once it holds chunkDurationLimit time units. */
    public int chunkMode = 1;
    public long chunkDurationLimit = TIMESCALE;
    public final ArrayList<ByteBuffer> currentChunk = new ArrayList<>();
    public long chunkDuration;
    /** Sample description index of the samples in the open chunk, or -1 before the first. */
    public int pendingChunkFlag = -1;
    /** Samples in the last written chunk, or -1 when the next chunk starts a new sample-to-chunk run. */
    public int chunkIndex = -1;
    public int chunkCount;

    public long decodeTime;
    public int compositionOffset;
    public int compositionCount;
    public final List<TimeOffsetEntry> compositionEntries = new ArrayList<>();

    public final List<Integer> sampleNumbers = new ArrayList<>();
    public int sampleCount;
    public long lastDuration = -1;
    public long durationRunLength;
    public long totalDuration;
    public final List<SampleEntry> durationEntries = new ArrayList<>();

    public final List<Long> chunkOffsets = new ArrayList<>();
    public final List<Integer> sampleSizes = new ArrayList<>();
    /** Runs of the sample-to-chunk table: first chunk (1-based), samples per chunk, sample description index. */
    public final List<int[]> chunkRuns = new ArrayList<>();

    public MuxerTrack(ChannelHolder output, int trackId) {
        this.output = output;
        this.trackId = trackId;
    }

    // Writes the open chunk's samples to the file and records them for the sample tables.
    public void finishChunk(int sampleDescription) {
        if (currentChunk.isEmpty()) {
            return;
        }
        try {
            chunkOffsets.add(output.channel.position());
            for (ByteBuffer sample : currentChunk) {
                sampleSizes.add(sample.remaining());
                ByteBuffer data = sample.duplicate();
                while (data.hasRemaining()) {
                    output.channel.write(data);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (chunkIndex == -1 || chunkIndex != currentChunk.size()) {
            chunkRuns.add(new int[]{chunkCount + 1, currentChunk.size(), sampleDescription});
        }
        chunkIndex = currentChunk.size();
        chunkCount++;
        chunkDuration = 0;
        currentChunk.clear();
    }

    // Writes what is left of the samples, closes the open runs and builds the 'trak' box.
    public Box finish() {
        if (finished) {
            throw new IllegalStateException("The muxer track has finished muxing");
        }
        if (!currentChunk.isEmpty()) {
            finishChunk(pendingChunkFlag == -1 ? 1 : pendingChunkFlag);
        }
        if (durationRunLength > 0) {
            durationEntries.add(new SampleEntry((int) durationRunLength, (int) lastDuration));
        }
        if (compositionCount > 0) {
            compositionEntries.add(new TimeOffsetEntry(compositionCount, compositionOffset));
        }
        finished = true;

        int width = 0;
        int height = 0;
        for (Box entry : sampleEntries) {
            if (entry instanceof VideoSampleEntry) {
                width = ((VideoSampleEntry) entry).width & 0xffff;
                height = ((VideoSampleEntry) entry).height & 0xffff;
            }
        }

        ContainerBox trak = new ContainerBox(new BoxType("trak"));
        trak.children.add(leaf("tkhd", trackHeader(width, height)));
        ContainerBox mdia = new ContainerBox(new BoxType("mdia"));
        trak.children.add(mdia);
        mdia.children.add(leaf("mdhd", mediaHeader()));
        mdia.children.add(leaf("hdlr", handler()));
        ContainerBox minf = new ContainerBox(new BoxType("minf"));
        mdia.children.add(minf);
        ByteBuffer vmhd = ByteBuffer.allocate(12);
        // Version 0, flags 1, graphics mode copy, no colour: the zeros after the flags stay in.
        vmhd.putInt(1);
        vmhd.rewind();
        minf.children.add(leaf("vmhd", vmhd));
        ContainerBox dinf = new ContainerBox(new BoxType("dinf"));
        minf.children.add(dinf);
        dinf.children.add(leaf("dref", dataReference()));
        ContainerBox stbl = new ContainerBox(new BoxType("stbl"));
        minf.children.add(stbl);
        stbl.children.add(new SampleDescriptionBox(sampleEntries));
        stbl.children.add(new SttsBox(durationEntries.toArray(new SampleEntry[0])));
        boolean shifted = false;
        for (TimeOffsetEntry entry : compositionEntries) {
            shifted |= entry.offset != 0;
        }
        if (shifted) {
            stbl.children.add(new CompositionTimeOffsetBox(compositionEntries.toArray(new TimeOffsetEntry[0])));
        }
        // Written even when every sample is a sync sample: readers such as jcodec's need the table.
        stbl.children.add(leaf("stss", intTable(sampleNumbers)));
        stbl.children.add(leaf("stsc", sampleToChunk()));
        stbl.children.add(leaf("stsz", sampleSizesTable()));
        stbl.children.add(chunkOffsetsBox());
        return trak;
    }

    // Bytes the finished 'trak' box may take, with room to spare.
    public int estimateSize() {
        int size = 4096;
        for (Box entry : sampleEntries) {
            if (entry instanceof VideoSampleEntry) {
                for (Box child : ((VideoSampleEntry) entry).boxes) {
                    if (child instanceof AvcConfigBox) {
                        for (Object sps : ((AvcConfigBox) child).spsList) {
                            size += ((ByteBuffer) sps).remaining() + 8;
                        }
                        for (Object pps : ((AvcConfigBox) child).ppsList) {
                            size += ((ByteBuffer) pps).remaining() + 8;
                        }
                    }
                }
            }
        }
        return size + (sampleCount + compositionCount) * 16 + (durationEntries.size() + compositionEntries.size()) * 8
                + chunkOffsets.size() * 8 + chunkRuns.size() * 12 + sampleSizes.size() * 4 + sampleNumbers.size() * 4;
    }

    private static Box leaf(String name, ByteBuffer payload) {
        return new ByteBufferWriter(new BoxType(name), payload);
    }

    private ByteBuffer trackHeader(int width, int height) {
        ByteBuffer buf = ByteBuffer.allocate(84);
        // Version 0; flags: enabled, in movie, in preview.
        buf.putInt(0x0000000f);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(trackId);
        buf.putInt(0);
        buf.putInt((int) totalDuration);
        buf.putInt(0);
        buf.putInt(0);
        // Layer, alternate group, volume (0 for video), reserved.
        buf.putShort((short) 0);
        buf.putShort((short) 0);
        buf.putShort((short) 0);
        buf.putShort((short) 0);
        MovieMuxer.putIdentityMatrix(buf);
        buf.putInt(width << 16);
        buf.putInt(height << 16);
        buf.flip();
        return buf;
    }

    private ByteBuffer mediaHeader() {
        ByteBuffer buf = ByteBuffer.allocate(24);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(TIMESCALE);
        buf.putInt((int) totalDuration);
        // Language "und", packed as three 5-bit letters.
        buf.putShort((short) 0x55c4);
        buf.putShort((short) 0);
        buf.flip();
        return buf;
    }

    private static ByteBuffer handler() {
        byte[] name = "VideoHandler".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        ByteBuffer buf = ByteBuffer.allocate(24 + name.length + 1);
        buf.putInt(0);
        buf.putInt(0);
        buf.put("vide".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        buf.putInt(0);
        buf.putInt(0);
        buf.putInt(0);
        buf.put(name);
        buf.put((byte) 0);
        buf.flip();
        return buf;
    }

    private static ByteBuffer dataReference() {
        ByteBuffer buf = ByteBuffer.allocate(20);
        buf.putInt(0);
        buf.putInt(1);
        // One 'url ' entry with flag 1: the media data is in this file.
        buf.putInt(12);
        buf.put("url ".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        buf.putInt(1);
        buf.flip();
        return buf;
    }

    private static ByteBuffer intTable(List<Integer> values) {
        ByteBuffer buf = ByteBuffer.allocate(8 + values.size() * 4);
        buf.putInt(0);
        buf.putInt(values.size());
        for (int value : values) {
            buf.putInt(value);
        }
        buf.flip();
        return buf;
    }

    private ByteBuffer sampleToChunk() {
        ByteBuffer buf = ByteBuffer.allocate(8 + chunkRuns.size() * 12);
        buf.putInt(0);
        buf.putInt(chunkRuns.size());
        for (int[] run : chunkRuns) {
            buf.putInt(run[0]);
            buf.putInt(run[1]);
            buf.putInt(run[2]);
        }
        buf.flip();
        return buf;
    }

    private ByteBuffer sampleSizesTable() {
        ByteBuffer buf = ByteBuffer.allocate(12 + sampleSizes.size() * 4);
        buf.putInt(0);
        // Sample size 0: each sample has its own size below.
        buf.putInt(0);
        buf.putInt(sampleSizes.size());
        for (int size : sampleSizes) {
            buf.putInt(size);
        }
        buf.flip();
        return buf;
    }

    // 32-bit offsets ('stco') unless an offset needs 64 bits ('co64').
    private Box chunkOffsetsBox() {
        boolean large = false;
        for (long offset : chunkOffsets) {
            large |= offset > 0xffffffffL;
        }
        ByteBuffer buf = ByteBuffer.allocate(8 + chunkOffsets.size() * (large ? 8 : 4));
        buf.putInt(0);
        buf.putInt(chunkOffsets.size());
        for (long offset : chunkOffsets) {
            if (large) {
                buf.putLong(offset);
            } else {
                buf.putInt((int) offset);
            }
        }
        buf.flip();
        return leaf(large ? "co64" : "stco", buf);
    }

    /** 'stsd': the sample descriptions, counted, then written one after another. */
    private static final class SampleDescriptionBox extends Box {
        private final List<Box> entries;

        SampleDescriptionBox(List<Box> entries) {
            super(new BoxType("stsd"));
            this.entries = entries;
        }

        @Override
        public void writePayload(ByteBuffer buff) {
            buff.putInt(0);
            buff.putInt(entries.size());
            for (Box entry : entries) {
                entry.write(buff);
            }
        }
    }
}
