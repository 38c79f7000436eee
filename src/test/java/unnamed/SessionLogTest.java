package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;
import com.uxcam.service.UploadService;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Two sessions started behind the app-key check one after the other: each keeps the SDK's own log
 * of its own lines in its folder, the next session's start sends the earlier log to its own forms,
 * and upload_batch posts each stopped session's files under its own key.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionLogTest {

    @Test
    public void twoSessionsInTurnEachLeaveTheirOwnLogVideoAndDataPostedUnderTheirOwnKey() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-1", s3);
            File first = new File(AppContextHolder.sessionPath, "UXCamDebugLog.log");
            SdkHelpers.logInfo("[ first session ]", Collections.singletonMap("site_of_error", "SessionLogTest"));
            RecordingSessionTest.stopAsTheAppAsks();
            SdkHelpers.logInfo("[ between sessions ]", null);
            String text = new String(Files.readAllBytes(first.toPath()));
            assertTrue(text, text.contains(" INFO ") && text.contains("first session") && !text.contains("between sessions"));

            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-2", s3);
            File second = new File(AppContextHolder.sessionPath, "UXCamDebugLog.log");
            SdkHelpers.logInfo("[ second session ]", null);
            String text2 = new String(Files.readAllBytes(second.toPath()));
            assertTrue(text2, text2.contains("second session") && !text2.contains("first session"));
            String post = "POST /sdklogs key=a/b/srv-1/sdklogs.log fileBytes=" + text.length();
            assertTrue(s3.posts.toString(), StoredSessions.await(() -> s3.posts.contains(post), 10_000));
            assertTrue(StoredSessions.await(() -> !first.exists(), 10_000));
            RecordingSessionTest.stopAsTheAppAsks();
            assertTrue(new File(second.getParentFile(), "video.mp4").length() > 0);
            // Each stopped session's files go to its own session's key.
            String[] files = {"srv-1/data.txt", "srv-1/video.mp4", "srv-2/data.txt", "srv-2/video.mp4", "srv-2/sdklogs.log fileBytes=" + second.length()};
            StoredSessions.onWifi();
            StoredSessions.command(UploadService.KEY_INTENT_UPLOAD_BATCH);
            for (String file : files) {
                assertTrue(file + " " + s3.posts, StoredSessions.await(() -> s3.posts.toString().contains(" key=a/b/" + file), 10_000));
            }
        } finally {
            s3.stop();
        }
    }
}
