package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.uxcam.datamodel.UXConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** In a session started behind the app-key check, an uncaught exception is kept in the session's data file. */
@RunWith(RobolectricTestRunner.class)
public class SessionCrashTest {

    @Test
    public void anUncaughtExceptionLeavesTheCrashInTheSessionsDataFile() throws Exception {
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-crash", s3);
            // Fifty events make a checkpoint, so the session has its data file.
            for (int i = 0; i < 50; i++) AnalyticsUtils.logEvent("tick", null);
            File data = new File(AppContextHolder.sessionPath, "data.txt");
            for (int i = 0; i < 100 && data.length() == 0; i++) Thread.sleep(50);
            Thread offer = new Thread(() -> { throw new IllegalStateException("offer card failed"); }, "offer");
            offer.start();
            offer.join();
            assertEquals(1, passedOn.size());
            JSONObject saved = new JSONObject(new String(Files.readAllBytes(data.toPath())));
            assertTrue(saved.getJSONObject("crashData").toString().contains("offer card failed"));
            assertTrue(saved.getJSONObject("session").getBoolean("isc"));
            // The crash ended the session, which clears the SDK's recording state.
            assertFalse(AppHelper.getCoordinator().getConfigState().recording.get());
        } finally {
            s3.stop();
        }
    }
}
