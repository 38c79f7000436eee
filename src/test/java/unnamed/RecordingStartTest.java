package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.uxcam.datamodel.UXConfig;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recording SDK's start: its app key goes to the verification server, which refuses it here, so nothing records. */
@RunWith(RobolectricTestRunner.class)
public class RecordingStartTest {

    @Test
    public void startSendsTheAppKeyForVerificationAndARefusalFailsTheSession() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        // A stand-in for the SDK maker's verification server on this machine: it refuses every key.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            byte[] body = "{\"status\":false}".getBytes();
            exchange.sendResponseHeaders(401, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Android creates the manifest's providers before the application starts; Robolectric on first use.
            RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("com.brarerio.go.uxcam-app-launch").close();
            HashMap<String, String> templates = new HashMap<>();
            templates.put("production", "http://localhost:" + server.getAddress().getPort() + "/{subDomain}/{region}/verify");
            AppHelper.getCoordinator().appInfoCache = new UxCamViewWrapper(templates);

            SessionManager2 manager = SessionManager2.getInstance();
            manager.startWithConfiguration(new UXConfig.Builder("key-eu").build());
            Object state = null;
            for (int i = 0; i < 100 && !(state instanceof FailedResult); i++) {
                Thread.sleep(50);
                state = manager.getStateMachine().getStateFlow().getValue();
            }
            assertEquals(1, requests.size());
            assertTrue(requests.get(0), requests.get(0).matches("POST /[0-9a-f]{64}/eu/verify"));
            assertEquals(FailureReason.INVALID_APP_KEY, ((FailedResult) state).reason);
        } finally {
            server.stop(0);
        }
    }
}
