package unnamed;

import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A session started behind the app-key check keeps the SDK's own log in the session's folder; earlier sessions' logs go to their own forms. */
@RunWith(RobolectricTestRunner.class)
public class SessionLogTest {

    @Test
    public void theSdkLogFileHasTheSessionsLinesAndEarlierLogsGoToTheirOwnForms() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-log", s3);
            SdkHelpers.logInfo("[ Video Recording Started ]", Collections.singletonMap("site_of_error", "ScreenVideoController::initializeRecording()"));
            File log = new File(AppContextHolder.sessionPath, "UXCamDebugLog.log");
            String text = new String(Files.readAllBytes(log.toPath()));
            assertTrue(text, text.contains(" INFO ") && text.contains("Video Recording Started"));

            String earlier = StoredSessions.stopped("srv-a", s3);
            s3.status = 201;
            // What startSessionLog hands on when a session starts with earlier sessions' logs stored.
            SensitiveViewRegistryImpl.uploadSessions(new ArrayList<>(FileUtils.previousLogs(new File(FileUtils.getRootUrl(true)), "")));
            assertTrue(s3.posts.toString(), StoredSessions.await(() -> s3.posts.contains(StoredSessions.posts("srv-a", earlier).get(2)), 5000));
            assertTrue(StoredSessions.await(() -> !new File(FileUtils.getPath(earlier), "UXCamDebugLog.log").exists(), 5000));
        } finally {
            s3.stop();
        }
    }
}
