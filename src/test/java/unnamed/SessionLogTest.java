package unnamed;

import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A session started behind the app-key check keeps the SDK's own log in the session's folder. */
@RunWith(RobolectricTestRunner.class)
public class SessionLogTest {

    @Test
    public void theSdkLogFileHasTheSessionsLines() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-log", s3);
            SdkHelpers.logInfo("[ Video Recording Started ]", Collections.singletonMap("site_of_error", "ScreenVideoController::initializeRecording()"));
            File log = new File(AppContextHolder.sessionPath, "UXCamDebugLog.log");
            String text = new String(Files.readAllBytes(log.toPath()));
            assertTrue(text, text.contains(" INFO ") && text.contains("Video Recording Started"));
        } finally {
            s3.stop();
        }
    }
}
