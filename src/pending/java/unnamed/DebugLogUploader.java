package unnamed;

import android.content.Context;

/**
 * The uploader of earlier sessions' SDK debug logs (SensitiveViewRegistryImpl.uploadSessions): the
 * parts an UploadManager sends the logs with, built for one upload run. Not the process-wide
 * session upload orchestrator (SessionUploader).
 */
public final class DebugLogUploader {
    public final Context context;
    /** The SDK's session settings, from Sdk.container().sessionSettings(). */
    public final Object settings;
    public final Clock clock;
    public final RetryPolicy retryPolicy;
    public final AuthHandler authHandler;
    public final NetworkChecker networkChecker;
    public final SessionStore store;

    public DebugLogUploader(Context context, Object settings, Clock clock, RetryPolicy retryPolicy,
            AuthHandler authHandler, NetworkChecker networkChecker, SessionStore store) {
        this.context = context;
        this.settings = settings;
        this.clock = clock;
        this.retryPolicy = retryPolicy;
        this.authHandler = authHandler;
        this.networkChecker = networkChecker;
        this.store = store;
    }
}
