package unnamed;

import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;

import java.io.File;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A session the server's recording policy refuses is cancelled, and the cancel is posted to the answer's cancelledSessionUrl. */
@RunWith(RobolectricTestRunner.class)
public class CancelReportTest {

    @Test
    public void refusedSessionsCancelIsPostedThroughTheScheduledWorker() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            StoredSessions.startWorkManager();
            UXConfig cfg = new UXConfig.Builder("key-eu").build();
            SessionBehindCheck.start(cfg, "srv-run", s3);
            StoredSessions.onWifi();

            String refused = UUID.randomUUID().toString();
            PolicyRefused refusal = new PolicyRefused(new RecordingRefusal(7, "sampled out"), StoredSessions.accepted("srv-refused", s3, 201));
            SessionBehindCheck.block(k -> RecordingRefusalContinuation.Companion.refuseRecording(refusal, StoredSessions.controller(), refused, new ManualStart(cfg), k));

            assertTrue(StoredSessions.await(() -> {
                ShadowLooper.idleMainLooper();
                return s3.posts.contains("POST /cancel/srv-refused key= fileBytes=0");
            }, 10_000));
            // Once the cancel is delivered, nothing of the session is left.
            assertTrue(StoredSessions.await(() -> !new File(FileUtils.getRootUrl(true), refused).exists(), 10_000));
        } finally {
            s3.stop();
        }
    }
}
