package unnamed;

import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;

import java.io.File;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.Picture;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** A screen named in applyConfig's screensToOcclude is recorded covered whole. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingScreenRuleTest {

    @Test
    public void aScreenToOccludeIsCoveredInTheVideo() throws Exception {
        S3FormServer s3 = new S3FormServer();
        RecordingSessionTest.FormActivity a = (RecordingSessionTest.FormActivity) SessionBehindCheck.start(
                Robolectric.buildActivity(RecordingSessionTest.FormActivity.class), new UXConfig.Builder("key-eu").build(), "srv18r", s3);
        new OcclusionConfigApplier(RideNotificationOverlay.instance.occlusionRegistry.queue)
                .applyConfig(new JSONObject().put("screensToOcclude", new JSONArray().put(ReferenceHolder.currentTag())), true);
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        RecorderConfig session = ((CaptureLoop) SessionTracker.getInstance().sessionSenderLazy.getValue()).recorder.sessionContext;
        SessionStopper stopper = (SessionStopper) new ScreenActionModuleProvider(SessionTracker.getInstance(), 1).invoke();
        Thread stop = new Thread(() -> {
            try {
                SessionBehindCheck.block(k -> stopper.stopSession(new ManualStop(), null, null, k));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        stop.start();
        while (stop.isAlive()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        s3.stop();
        FrameGrab video = new FrameGrab(NIOUtils.readableFileChannel(new File(FileUtils.getPath(session.localSessionId), "video.mp4")));
        Picture frame = null;
        for (Picture next = video.getNativeFrame(); next != null; next = video.getNativeFrame()) {
            frame = next;
        }
        int[] y = frame.getPlaneData(0);
        long sum = 0;
        for (int v : y) {
            sum += v;
        }
        // The last frame: the white form is black all over.
        assertTrue(sum / y.length < 40);
    }
}
