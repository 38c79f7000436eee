/*
 * Schedules one WorkManager job per session for SessionUploadWorker and passes the session id as
 * input data under session_id. Each enqueue method uses the unique name session_upload_ plus the
 * id with REPLACE, so a new request for a session cancels that session's pending one. Plain and
 * delayed uploads share buildUploadRequest for network constraints and backoff, while the
 * expedited path builds a bare request. All three catch any throwable, log it only when verbose
 * and debug logging are both on, and return UploadFailure2 in place of
 * DefaultTypefaceHolder.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.upload.worker.SessionUploadWorker;

import java.util.concurrent.TimeUnit;

public final class SessionUploadScheduler {

    public final Context context;
    public final WorkManager workManager;

    public SessionUploadScheduler(Context context) {
        Preconditions.checkNotNullParameter(context, "context");
        this.context = context;
        // WorkManager.getInstance(Context) needs WorkManager to be initialised for the app, and
        // the constructor throws if it is not.
        WorkManager worker = WorkManager.getInstance(context);
        Preconditions.checkNotNullExpressionValue(worker, "getInstance(...)");
        this.workManager = worker;
    }

    public final AnalyticsUtils enqueueUpload(String sessionId) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        try {
            // A delay of 0 means buildUploadRequest adds no initial delay, so the job can run as
            // soon as its network constraint is met.
            OneTimeWorkRequest oneTimeWorkRequest = buildUploadRequest(0L, sessionId);
            this.workManager.enqueueUniqueWork("session_upload_".concat(sessionId), ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
            return DefaultTypefaceHolder.INSTANCE;
        } catch (Throwable throwable) {
            // Throwables that are not Exceptions, such as Errors, are wrapped so that
            // UploadFailure2 always receives an Exception.
            Exception error = throwable instanceof Exception ? (Exception) throwable : null;
            if (error == null) {
                error = new Exception(throwable);
            }
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("[WRAPPER] Failed to enqueue upload for session " + sessionId + ": " + error.getMessage(), Verbose.LogLevel.ERROR, tag);
                } catch (Exception e9) {
                    // A failure while logging is printed and swallowed, so the enqueue failure is
                    // still returned.
                    e9.printStackTrace();
                }
            }
            return new UploadFailure2(error);
        }
    }

    public final OneTimeWorkRequest buildUploadRequest(long delayMs, String sessionId) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SessionUploadWorker.class);
        SessionTracker unusedState = SessionTracker.instance;
        UploadPolicy policy = SdkSettings.getInstance().uploadPolicy;
        NetworkType networkType;
        // Network choice works as follows: forceAnyNetwork or allowCellular each accept any
        // connection, networkMode 1 depends on the current network, and every other mode also
        // accepts any connection.
        if (policy.forceAnyNetwork) {
            networkType = NetworkType.CONNECTED;
        } else if (policy.allowCellular) {
            networkType = NetworkType.CONNECTED;
        } else if (policy.networkMode == 1) {
            // Already on Wi-Fi (transport 1): any connection will do; otherwise wait for an unmetered one.
            boolean onWifi = false;
            try {
                // A missing service, no active network, no capabilities, or any thrown error
                // leaves onWifi false, so the job then waits for an unmetered network.
                ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService("connectivity");
                if (connectivityManager != null) {
                    Network activeNetwork = connectivityManager.getActiveNetwork();
                    if (activeNetwork != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                        onWifi = capabilities != null && capabilities.hasTransport(1);
                    }
                }
            } catch (Throwable ignored) {
                onWifi = false;
            }
            networkType = onWifi ? NetworkType.CONNECTED : NetworkType.UNMETERED;
        } else {
            networkType = NetworkType.CONNECTED;
        }
        builder.setConstraints(new Constraints.Builder().setRequiredNetworkType(networkType).build());
        // Retries back off exponentially from 10000 ms, giving waits of about 10 s, 20 s and 40 s
        // between successive attempts.
        builder.setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10000L, TimeUnit.MILLISECONDS);
        Data build = new Data.Builder().put("session_id", sessionId).build();
        Preconditions.checkNotNullExpressionValue(build, "dataBuilder.build()");
        builder.setInputData(build);
        // The shared tag lets all session uploads be queried or cancelled together, separately
        // from the per-session unique name.
        builder.addTag("session_upload");
        // A zero or negative delay leaves the request with no initial delay.
        if (delayMs > 0) {
            builder.setInitialDelay(delayMs, TimeUnit.MILLISECONDS);
        }
        return builder.build();
    }

    public final AnalyticsUtils enqueueExpeditedUpload(long delayMs, String sessionId) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        try {
            // Unlike buildUploadRequest, this request carries no network constraint, no backoff
            // criteria and no session_upload tag.
            OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(SessionUploadWorker.class);
            Data build = new Data.Builder().put("session_id", sessionId).build();
            Preconditions.checkNotNullExpressionValue(build, "dataBuilder.build()");
            OneTimeWorkRequest.Builder inputData = builder.setInputData(build);
            // Below API 31, or when delayed, this is built as ordinary work.
            if (Build.VERSION.SDK_INT >= 31 && delayMs <= 0) {
                // With RUN_AS_NON_EXPEDITED_WORK_REQUEST, WorkManager runs the job as ordinary
                // work when the expedited quota is used up, instead of rejecting it.
                inputData.setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST);
            }
            // WorkManager rejects an initial delay on expedited work, which is why a request gets
            // either the delay or the expedited setting, never both.
            if (delayMs > 0) {
                inputData.setInitialDelay(delayMs, TimeUnit.MILLISECONDS);
            }
            OneTimeWorkRequest build2 = inputData.build();
            this.workManager.enqueueUniqueWork("session_upload_".concat(sessionId), ExistingWorkPolicy.REPLACE, build2);
            return DefaultTypefaceHolder.INSTANCE;
        } catch (Throwable throwable) {
            Exception error = throwable instanceof Exception ? (Exception) throwable : null;
            if (error == null) {
                error = new Exception(throwable);
            }
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("[WRAPPER] Failed to enqueue expedited upload for session " + sessionId + ": " + error.getMessage(), Verbose.LogLevel.ERROR, tag);
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            return new UploadFailure2(error);
        }
    }

    public final AnalyticsUtils enqueueDelayedUpload(long delayMs, String sessionId) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        try {
            // Same as enqueueUpload except for the given delay, which buildUploadRequest applies
            // only when it is positive.
            OneTimeWorkRequest oneTimeWorkRequest = buildUploadRequest(delayMs, sessionId);
            this.workManager.enqueueUniqueWork("session_upload_".concat(sessionId), ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
            return DefaultTypefaceHolder.INSTANCE;
        } catch (Throwable throwable) {
            Exception error = throwable instanceof Exception ? (Exception) throwable : null;
            if (error == null) {
                error = new Exception(throwable);
            }
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("[WRAPPER] Failed to enqueue delayed upload for session " + sessionId + ": " + error.getMessage(), Verbose.LogLevel.ERROR, tag);
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
            return new UploadFailure2(error);
        }
    }
}
