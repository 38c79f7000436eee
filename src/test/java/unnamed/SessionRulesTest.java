package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of the recording SDK's session side: upload record states, video quality steps, checkpoints. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {

    @Test
    public void uploadStatusIsStoredByNameAndAnUnknownNameReadsAsReady() {
        UploadSession session = new UploadSession();
        for (int code = 0; code <= 4; code++) {
            session.setStatus(code);
            assertEquals(code, UploadSession.parseStatusCode(session.status));
        }
        session.setStatus(0);
        assertEquals("WAITING_FOR_DATA", session.status);
        assertEquals(1, UploadSession.parseStatusCode("NO_SUCH_STATUS"));
        assertEquals(1, UploadSession.parseStatusCode(null));
    }

    @Test
    public void videoQualityOutsideOneToFiveFallsBackToThree() {
        SessionUploadManager factory = new SessionUploadManager(RuntimeEnvironment.getApplication(), new ActionHub(23));
        VideoSessionConfig config = factory.getVideoSessionConfig(9);
        assertEquals(3, config.quality);
        assertTrue(config.fps >= 1);
        assertTrue(config.bitrate >= 50000);
        VideoSessionConfig lowest = factory.getVideoSessionConfig(1);
        assertTrue(lowest.width * lowest.height < config.width * config.height);
    }

    @Test
    public void fiftiethEventWritesACheckpointOfTheSession() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        HashMap<String, Object> params = new HashMap<>();
        params.put("screen", "offer");
        SessionTracker.getInstance().getVisualState().record(new EventLogged("tap", 1500L, params));
        CheckpointManager manager = new CheckpointManager();
        manager.start("s1");
        File data = new File(FileUtils.getPath("s1"), "data.txt");
        for (int i = 0; i < 49; i++) {
            manager.checkEventThreshold("event_count_threshold");
        }
        Thread.sleep(200);
        assertFalse(data.exists());
        manager.checkEventThreshold("event_count_threshold");
        for (int i = 0; i < 50 && !data.exists(); i++) {
            Thread.sleep(20);
        }
        manager.stop();
        JSONObject written = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        assertEquals("s1", written.getJSONObject("session").getString("id"));
        assertTrue(written.getJSONObject("session").getBoolean("isIntermediateData"));
        assertEquals("tap", written.getJSONArray("events").getJSONObject(0).getString("name"));
    }
}
