package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.uxcam.datamodel.UXConfig;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A session's upload scheduled on WorkManager: SessionUploadWorker retries while a post fails or a file
 * is left to the log uploader, and succeeds once all are sent.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionUploadWorkerTest {

    @Test
    public void scheduledWorkerRetriesA503AndSucceedsOnceAllFilesAreSent() throws Exception {
        S3FormServer s3 = new S3FormServer();
        try {
            StoredSessions.startWorkManager();
            SessionBehindCheck.start(new UXConfig.Builder("key-eu").build(), "srv-run", s3);
            StoredSessions.onWifi();
            String a = StoredSessions.stopped("srv-a", s3);

            s3.status = 201;
            s3.logStatus = 503;
            // The log uploader is posting the log while the first attempt runs, which leaves it to
            // that post; the post is refused once the attempt is over.
            s3.logsHeld = new CountDownLatch(1);
            SessionUploader.getInstance().store.queueLogFiles(RuntimeEnvironment.getApplication());
            assertTrue(StoredSessions.await(() -> s3.posts.toString().contains("/sdklogs"), 10_000));
            assertSame(DefaultTypefaceHolder.INSTANCE, ResultFactory.scheduleUpload(RuntimeEnvironment.getApplication(), a));
            assertTrue(StoredSessions.await(() -> {
                ShadowLooper.idleMainLooper();
                return work(a).getRunAttemptCount() == 1 && work(a).getState() == WorkInfo.State.ENQUEUED;
            }, 10_000));
            s3.logsHeld.countDown();
            assertTrue(StoredSessions.await(() -> CacheStore.pendingKeys.isEmpty(), 10_000));
            // The second attempt posts the log itself, and is refused too.
            assertTrue(StoredSessions.await(() -> {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return work(a).getRunAttemptCount() == 2 && work(a).getState() == WorkInfo.State.ENQUEUED;
            }, 60_000));

            assertEquals(1, StoredSessions.left(a));
            s3.logStatus = 201;
            // Each retry comes after the request's backoff (10 seconds, doubled each time).
            assertTrue(StoredSessions.await(() -> {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
                return work(a).getState() == WorkInfo.State.SUCCEEDED;
            }, 60_000));
            assertEquals(0, StoredSessions.left(a));
            assertTrue(s3.posts.containsAll(StoredSessions.posts("srv-a", a)));
        } finally {
            s3.stop();
        }
    }

    private static WorkInfo work(String sessionId) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork("session_upload_" + sessionId).get();
            return infos.get(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
