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

/** In a session started behind the app-key check, an uncaught exception is kept in the session's data file with the events before it. */
@RunWith(RobolectricTestRunner.class)
public class SessionCrashTest {

    @Test
    public void anUncaughtExceptionBeforeACheckpointLeavesTheCrashAndTheEventsInTheDataFile() throws Exception {
        List<Throwable> passedOn = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-crash", s3);
            // Two events, too few for a checkpoint: the crashed stop writes the data file.
            AnalyticsUtils.logEvent("ride_accepted", null);
            AnalyticsUtils.logEvent("ride_started", null);
            File data = new File(AppContextHolder.sessionPath, "data.txt");
            Thread offer = new Thread(() -> { throw new IllegalStateException("offer card failed"); }, "offer");
            offer.start();
            offer.join();
            assertEquals(1, passedOn.size());
            JSONObject saved = new JSONObject(new String(Files.readAllBytes(data.toPath())));
            assertTrue(saved.getJSONObject("crashData").toString().contains("offer card failed"));
            assertTrue(saved.getJSONObject("session").getBoolean("isc"));
            assertEquals("ride_started", saved.getJSONArray("events").getJSONObject(1).getString("name"));
            // The crash ended the session, which clears the SDK's recording state.
            assertFalse(AppHelper.getCoordinator().getConfigState().recording.get());
        } finally {
            s3.stop();
        }
    }
}
