package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.Picture;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Merged holder. Kind 3 is the software H.264 encoder of the MP4 writers (handed on to jcodec's
 * H264Encoder); kind 6 holds the current recording pipeline and the executor that closes a
 * replaced one. Built from a raw capture file it encrypts the capture into video.zip. Built from a
 * session sink, bridge and telemetry it is the screen tagger's helper; built empty it holds the
 * verifier's context, dispatcher and stats; built from a session state and coordinator it is the
 * fragment tagging owner.
 */
public final class AvcEncoder {
    public final int kind;

    // Kind 3: the H.264 encoder.
    public H264Encoder h264;

    // Kind 6: the current pipeline, and where a replaced one is closed.
    public AtomicReference pipelineRef;
    public Object executor;

    // Raw capture encryption: the capture and the encrypted file written beside it.
    public File input;
    public Object output;

    // Screen tagger helper.
    public Object session;
    public Object bridge;
    public Object telemetry;
    public final AtomicReference resultRef = new AtomicReference();

    // Verifier.
    public Object context;
    public Object stats;

    // Fragment tagging owner.
    public Object sessionState;
    public Object coordinator;

    public AvcEncoder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.h264 = new H264Encoder();
                break;
            case 6:
                this.pipelineRef = new AtomicReference();
                this.executor = Executors.newSingleThreadExecutor();
                this.bridge = new BridgeHelper(this, 6);
                break;
            default:
                break;
        }
    }

    public AvcEncoder() {
        this(0);
    }

    public AvcEncoder(File rawCapture) {
        this(0);
        this.input = rawCapture;
        this.output = new File(rawCapture.getParentFile(), rawCapture.getName() + ".aes");
    }

    public AvcEncoder(SessionSink session, BridgeHelper bridge, TelemetryEvent telemetry) {
        this(0);
        this.session = session;
        this.bridge = bridge;
        this.telemetry = telemetry;
    }

    public AvcEncoder(SessionState sessionState, ScreenTaggingCoordinator coordinator) {
        this(0);
        this.sessionState = sessionState;
        this.coordinator = coordinator;
    }

    /** Encodes one YUV 4:2:0 picture into out as Annex B NAL units (SPS and PPS first). */
    public final ByteBuffer encodeFrame(BlockLayout picture, ByteBuffer out) {
        Picture pic = new Picture(picture.width, picture.height, picture.buckets, org.jcodec.common.model.ColorSpace.YUV420J);
        return this.h264.encodeFrame(pic, out);
    }

    public final ByteBuffer encode(BlockLayout picture, ByteBuffer out) {
        return encodeFrame(picture, out);
    }

    /**
     * Encrypts the raw capture into output with a fresh key, then writes video.zip beside it
     * holding the encrypted video and a metadata entry with the key and IV.
     */
    public final void encode() throws IOException, JSONException {
        File encrypted = (File) this.output;
        SessionCipher cipher = new SessionCipher(7);
        try (InputStream in = new FileInputStream(this.input);
             OutputStream out = cipher.wrap(new FileOutputStream(encrypted))) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        File zip = new File(this.input.getParentFile(), "video.zip");
        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zip));
             InputStream in = new FileInputStream(encrypted)) {
            zipOut.putNextEntry(new ZipEntry(encrypted.getName()));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zipOut.write(buffer, 0, read);
            }
            zipOut.closeEntry();
            zipOut.putNextEntry(new ZipEntry("metadata.json"));
            JSONObject metadata = new JSONObject();
            metadata.put("decryptKey", cipher.encodedKey());
            metadata.put("decryptiv", cipher.encodedIv());
            zipOut.write(metadata.toString().getBytes(StandardCharsets.UTF_8));
            zipOut.closeEntry();
            zipOut.finish();
        }
    }

    /** Every view in the activity's window, the decor view first; empty without a window. */
    public static List findViews(Activity activity) {
        ArrayList views = new ArrayList();
        Window window = activity != null ? activity.getWindow() : null;
        if (window == null) {
            return views;
        }
        ArrayList<View> pending = new ArrayList<>();
        pending.add(window.getDecorView());
        while (!pending.isEmpty()) {
            View view = pending.remove(pending.size() - 1);
            views.add(view);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    pending.add(group.getChildAt(i));
                }
            }
        }
        return views;
    }

    /** Completes the screen transition begun for this tag, now that the tag is accepted. */
    public final void notifyAccepted(ScreenInfo info, String reason, long eventId, Activity activity, String resolvedName) {
        BridgeHelper bridge = (BridgeHelper) this.bridge;
        ResultHolder holder = bridge != null ? bridge.getResultHolder() : null;
        if (holder != null && holder.transitionTracker != null) {
            holder.transitionTracker.completeScreenTransition(info, activity, eventId);
        }
    }
}
