package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;
import com.uxcam.service.UploadService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UploadService's upload_batch and send_offline_data commands upload every stored session, each to its own forms. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceBatchTest {

    @Test
    public void batchCommandsUploadEveryStoredSessionButTheRecordingOne() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-run", s3);
            StoredSessions.onWifi();
            String a = StoredSessions.stopped("srv-a", s3);
            String b = StoredSessions.stopped("srv-b", s3);
            // The recording session's log, which the SDK writes while it records.
            String recording = ((LifecycleState2) LifecycleManager.instance.getStateFlow().getValue()).getSessionId();
            Files.write(new File(FileUtils.getPath(recording), "UXCamDebugLog.log").toPath(), "recording".getBytes());

            s3.status = 503;
            StoredSessions.command(UploadService.KEY_INTENT_UPLOAD_BATCH);
            assertTrue(StoredSessions.await(() -> s3.posts.size() == 6, 10_000));

            s3.status = 201;
            StoredSessions.command(UploadService.KEY_INTENT_OFFLINE_HTTP);
            assertTrue(StoredSessions.await(() -> StoredSessions.left(a) + StoredSessions.left(b) == 0, 10_000));
            assertTrue(s3.posts.containsAll(StoredSessions.posts("srv-a", a)));
            assertTrue(s3.posts.containsAll(StoredSessions.posts("srv-b", b)));
            assertEquals(12, s3.posts.size());
            assertTrue(new File(FileUtils.getPath(recording), "UXCamDebugLog.log").exists());
        } finally {
            s3.stop();
        }
    }
}
