package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.uxcam.datamodel.UXConfig;
import com.uxcam.service.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** UploadService's session_upload command posts each file of a stored session to that session's own forms. */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceSessionTest {

    @Test
    public void eachSessionsFilesGoToItsOwnFormsAndOnlyA201DeletesThem() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-run", s3);
            StoredSessions.onWifi();
            String a = StoredSessions.stopped("srv-a", s3);
            String b = StoredSessions.stopped("srv-b", s3);
            String offline = StoredSessions.stopped(null, s3);

            s3.status = 503;
            upload(a);
            assertTrue(StoredSessions.await(() -> s3.posts.size() == 3, 10_000));
            assertEquals(3, StoredSessions.left(a));

            s3.status = 201;
            for (String id : new String[] {a, b, offline}) upload(id);
            assertTrue(StoredSessions.await(() -> StoredSessions.left(a) + StoredSessions.left(b) == 0, 10_000));
            assertTrue(s3.posts.containsAll(StoredSessions.posts("srv-a", a)));
            assertTrue(s3.posts.containsAll(StoredSessions.posts("srv-b", b)));
            // The offline session has no forms of its own until it is verified again: nothing of it is sent.
            assertEquals(3, StoredSessions.left(offline));
            assertEquals(9, s3.posts.size());
        } finally {
            s3.stop();
        }
    }

    private static void upload(String sessionId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadService.class)
                .putExtra(UploadService.KEY_INTENT_SERVICE, UploadService.KEY_INTENT_SESSION_UPLOAD)
                .putExtra(UploadService.EXTRA_SESSION_ID, sessionId);
        Robolectric.buildService(UploadService.class, intent).create().startCommand(0, 1);
    }
}
