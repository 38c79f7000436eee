package unnamed;

import static org.junit.Assert.assertEquals;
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
 * Three sessions started behind the app-key check one after the other: each keeps the SDK's own log
 * of its own lines in its folder, each next session's start sends the earlier log to its own forms,
 * and upload_batch posts each stopped session's files under its own key.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionLogTest {

    @Test
    public void threeSessionsInTurnEachLeaveTheirOwnLogVideoAndDataPostedUnderTheirOwnKey() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-1", s3);
            File first = new File(AppContextHolder.sessionPath, "UXCamDebugLog.log");
            SdkHelpers.logInfo("[ first session ]", Collections.singletonMap("site_of_error", "SessionLogTest"));
            RecordingSessionTest.stopAsTheAppAsks();
            SdkHelpers.logInfo("[ between sessions ]", null);
            String text = new String(Files.readAllBytes(first.toPath()));
            assertTrue(text, text.contains(" INFO ") && text.contains("first session") && !text.contains("between sessions"));
            // Each line is dated.
            assertTrue(text, text.matches("(?s).*\"date\":\"\\d{4}-\\d\\d-\\d\\d .*") && !text.contains("\"date\":\"\""));

            // Each later session's start sends the log before it to that session's key and deletes it.
            File before = first;
            String beforeText = text;
            for (int n = 2; n <= 3; n++) {
                SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-" + n, s3);
                File log = new File(AppContextHolder.sessionPath, "UXCamDebugLog.log");
                SdkHelpers.logInfo("[ session " + n + " ]", null);
                String logText = new String(Files.readAllBytes(log.toPath()));
                assertTrue(logText, logText.contains("session " + n) && !logText.contains(n == 2 ? "first session" : "session 2"));
                String post = "POST /sdklogs key=a/b/srv-" + (n - 1) + "/sdklogs.log fileBytes=" + beforeText.length();
                assertTrue(s3.posts.toString(), StoredSessions.await(() -> s3.posts.contains(post), 10_000));
                File sent = before;
                assertTrue(StoredSessions.await(() -> !sent.exists(), 10_000));
                RecordingSessionTest.stopAsTheAppAsks();
                assertTrue(new File(log.getParentFile(), "video.mp4").length() > 0);
                before = log;
                beforeText = new String(Files.readAllBytes(log.toPath()));
            }
            // Each stopped session's files go to its own session's key, each once and at once.
            String[] files = {"srv-1/data.txt", "srv-1/video.mp4", "srv-2/data.txt", "srv-2/video.mp4",
                    "srv-3/data.txt", "srv-3/video.mp4", "srv-3/sdklogs.log fileBytes=" + before.length()};
            StoredSessions.onWifi();
            StoredSessions.command(UploadService.KEY_INTENT_UPLOAD_BATCH);
            for (String file : files) {
                assertTrue(file + " " + s3.posts, StoredSessions.await(() -> s3.posts.toString().contains(" key=a/b/" + file), 10_000));
            }
            Thread.sleep(1000);
            assertEquals(s3.posts.toString(), s3.posts.size(), new java.util.HashSet<>(s3.posts).size());
        } finally {
            s3.stop();
        }
    }
}
