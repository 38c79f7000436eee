package unnamed;

import com.uxcam.screenaction.log.Verbose;

import org.jcodec.codecs.h264.H264Utils;
import org.jcodec.codecs.h264.MappedH264ES;
import org.jcodec.codecs.h264.io.model.SeqParameterSet;
import org.jcodec.common.FileChannelWrapper;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.Packet;
import org.jcodec.containers.mp4.Brand;
import org.jcodec.containers.mp4.MP4Packet;
import org.jcodec.containers.mp4.TrackType;
import org.jcodec.containers.mp4.muxer.FramesMP4MuxerTrack;
import org.jcodec.containers.mp4.muxer.MP4Muxer;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Puts a raw Annex-B H.264 stream (the crash-safe capture) into an MP4 container, frame by frame,
 * without re-encoding. The frame rate comes from the stream's timing info, else DEFAULT_FPS.
 */
public final class H264ToMp4Remuxer {
    public static final int DEFAULT_FPS = 10;
    private static final int TIMESCALE = 1000;

    private H264ToMp4Remuxer() {
    }

    /** Writes the MP4 to output and returns it; null when the stream has no frame or remuxing fails. */
    public static File remux(File input, File output) {
        if (input == null || output == null) {
            return null;
        }
        FileChannelWrapper out = null;
        try {
            MappedH264ES es = new MappedH264ES(NIOUtils.fetchFrom(input));
            out = NIOUtils.writableFileChannel(output);
            MP4Muxer muxer = new MP4Muxer(out, Brand.MP4);
            FramesMP4MuxerTrack track = muxer.addTrack(TrackType.VIDEO, TIMESCALE);
            List<ByteBuffer> spsList = new ArrayList<>();
            List<ByteBuffer> ppsList = new ArrayList<>();
            long duration = 0;
            int frameNo = 0;
            Packet frame;
            while ((frame = es.nextFrame()) != null) {
                ByteBuffer data = frame.getData();
                H264Utils.wipePS(data, spsList, ppsList);
                if (duration == 0) {
                    duration = TIMESCALE / frameRate(spsList);
                }
                H264Utils.encodeMOVPacket(data);
                track.addFrame(new MP4Packet(data, frameNo * duration, TIMESCALE, duration, frameNo,
                        frame.isKeyFrame(), null, frameNo * duration, 0));
                frameNo++;
            }
            if (frameNo == 0 || spsList.isEmpty() || ppsList.isEmpty()) {
                out.close();
                out = null;
                output.delete();
                return null;
            }
            track.addSampleEntry(H264Utils.createMOVSampleEntry(spsList, ppsList, 4));
            muxer.writeHeader();
            out.close();
            out = null;
            return output;
        } catch (Exception e) {
            Verbose.debugE(new FailureMessage(15, e), Verbose.LogTag.DEFAULT);
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // already failing
                }
            }
            output.delete();
            return null;
        }
    }

    /** Frames per second from the SPS timing info (two ticks a frame), else DEFAULT_FPS. */
    private static long frameRate(List<ByteBuffer> spsList) {
        if (!spsList.isEmpty()) {
            SeqParameterSet sps = H264Utils.readSPS(spsList.get(0).duplicate());
            if (sps.vuiParams != null && sps.vuiParams.timing_info_present_flag && sps.vuiParams.num_units_in_tick > 0) {
                long fps = sps.vuiParams.time_scale / (2L * sps.vuiParams.num_units_in_tick);
                if (fps > 0 && fps <= TIMESCALE) {
                    return fps;
                }
            }
        }
        return DEFAULT_FPS;
    }
}
