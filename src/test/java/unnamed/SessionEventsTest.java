package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.uxcam.datamodel.UXConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A session started behind the app-key check over MainActivity records the events the app logs. */
@RunWith(RobolectricTestRunner.class)
public class SessionEventsTest {

    @Test
    public void loggedEventsLandInTheDataFileAndAnOverLongNameIsTurnedAway() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-events", s3);
            AnalyticsUtils.logEvent("ride_accepted", Collections.singletonMap("fare", 12));
            AnalyticsUtils.logEvent("ride_completed", null);
            AnalyticsUtils.logEvent("x".repeat(256), null);
            // Fifty timeline facts (these events, the screen and gesture recorded at start) make a checkpoint of the data file.
            for (int i = 0; i < 48; i++) AnalyticsUtils.logEvent("tick", null);
            File data = new File(AppContextHolder.sessionPath, "data.txt");
            for (int i = 0; i < 100 && data.length() == 0; i++) Thread.sleep(50);
            JSONArray events = new JSONObject(new String(Files.readAllBytes(data.toPath()))).getJSONArray("events");
            assertFalse(events.toString().contains("x".repeat(256)));
            assertEquals("ride_accepted", events.getJSONObject(0).getString("name"));
            assertEquals(12, events.getJSONObject(0).getJSONObject("params").getInt("fare"));
            assertEquals("ride_completed", events.getJSONObject(1).getString("name"));
        } finally {
            s3.stop();
        }
    }
}
