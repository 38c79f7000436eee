package unnamed;

import android.content.Context;

/**
 * Schedules a session's upload through WorkManager. The answer is DefaultTypefaceHolder.INSTANCE
 * when the work was enqueued and UploadFailure2 when it was not, also when no scheduler could be
 * made (WorkManager not initialised).
 */
public final class ResultFactory {

    private ResultFactory() {
    }

    public static AnalyticsUtils scheduleUpload(Context context, String sessionId) {
        SessionUploadScheduler scheduler;
        try {
            scheduler = new SessionUploadScheduler(context);
        } catch (Exception e) {
            return new UploadFailure2(e);
        }
        return scheduler.enqueueUpload(sessionId);
    }

    public static AnalyticsUtils scheduleUploadDelayed(Context context, String sessionId, long delayMillis) {
        SessionUploadScheduler scheduler;
        try {
            scheduler = new SessionUploadScheduler(context);
        } catch (Exception e) {
            return new UploadFailure2(e);
        }
        return scheduler.enqueueDelayedUpload(delayMillis, sessionId);
    }
}
