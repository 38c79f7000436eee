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

/**
 * A screen named in applyConfig's screensToOcclude is recorded covered whole; the screens named in
 * screensNotToOcclude are each recorded uncovered.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecordingScreenRuleTest {

    @Test
    public void aScreenToOccludeIsCoveredAndEachScreenNotToOccludeIsNotInTheVideo() throws Exception {
        // The last frame: the white form is black all over.
        assertTrue(lastFrameLuma("screensToOcclude", "srv18r") < 40);
        assertTrue(lastFrameLuma("screensNotToOcclude", "srv18s", "AnotherScreen") > 150);
    }

    /** The mean luma of the session's last video frame, with the form's screen listed after others under key. */
    private static long lastFrameLuma(String key, String sessionId, String... others) throws Exception {
        S3FormServer s3 = new S3FormServer();
        SessionBehindCheck.start(Robolectric.buildActivity(RecordingSessionTest.FormActivity.class), new UXConfig.Builder("key-eu").build(), sessionId, s3);
        JSONArray screens = new JSONArray();
        for (String other : others) {
            screens.put(other);
        }
        new OcclusionConfigApplier(RideNotificationOverlay.instance.occlusionRegistry.queue)
                .applyConfig(new JSONObject().put(key, screens.put(ReferenceHolder.currentTag())), true);
        // A frame taken before the rule may still be on its way; the video's last frame taken before the stop's
        // time may be left out, so three more frames leave one under the rule last.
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
        return sum / y.length;
    }
}
