package unnamed;

import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;
import com.uxcam.service.UploadService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** UploadService's screen_upload command posts a file of the recording session to that session's own forms. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceScreenTest {

    @Test
    public void screenUploadPostsTheRecordingSessionsFileUnderItsKey() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-run", s3);
            StoredSessions.onWifi();
            String recording = ((LifecycleState2) LifecycleManager.instance.getStateFlow().getValue()).getSessionId();
            File icon = new File(FileUtils.getPath(recording), "icon.png");
            Files.write(icon.toPath(), "png".getBytes());

            StoredSessions.command(UploadService.KEY_INTENT_POST_SCREEN);
            assertTrue(StoredSessions.await(() -> s3.posts.contains("POST /icon key=a/b/srv-run/icon.png fileBytes=3"), 10_000));
            assertTrue(StoredSessions.await(() -> !icon.exists(), 10_000));
        } finally {
            s3.stop();
        }
    }
}
