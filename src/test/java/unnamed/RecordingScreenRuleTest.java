package unnamed;

import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;

import java.io.File;

import org.jcodec.common.model.Picture;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A screen named in applyConfig's screensToOcclude is recorded covered whole. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingScreenRuleTest {

    @Test
    public void aScreenToOccludeIsCoveredInTheVideo() throws Exception {
        S3FormServer s3 = new S3FormServer();
        SessionBehindCheck.start(Robolectric.buildActivity(RecordingSessionTest.FormActivity.class), new UXConfig.Builder("key-eu").build(), "srv18r", s3);
        new OcclusionConfigApplier(RideNotificationOverlay.instance.occlusionRegistry.queue)
                .applyConfig(new JSONObject().put("screensToOcclude", new JSONArray().put(ReferenceHolder.currentTag())), true);
        // A frame taken before the rule may still be on its way; the video's last frame taken before the stop's
        // time may be left out, so three more frames leave a covered one last.
        RecordingSessionTest.pumpFrames(3);
        RecorderConfig session = ((CaptureLoop) SessionTracker.getInstance().sessionSenderLazy.getValue()).recorder.sessionContext;
        RecordingSessionTest.stopAsTheAppAsks();
        s3.stop();
        Picture frame = RecordingSessionTest.lastFrame(new File(FileUtils.getPath(session.localSessionId), "video.mp4"));
        int[] y = frame.getPlaneData(0);
        long sum = 0;
        for (int v : y) {
            sum += v;
        }
        // The last frame: the white form is black all over.
        assertTrue(sum / y.length < 40);
    }
}
