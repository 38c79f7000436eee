package unnamed;

import java.io.File;

/**
 * The context of one verified session: its local id and the server's id (null for an offline
 * session), the verified settings, the session directory, when it started, the video encoder
 * configuration and policy, and the crash-safe recording state. An offline session keeps its
 * files locally until it can be uploaded.
 */
public final class RecorderConfig {
    public final String localSessionId;
    public final String backendSessionId;
    public final VerifiedSettings settings;
    public final File sessionDir;
    public final Long startedAt;
    public final VideoSessionConfig videoConfig;
    public final ConnectionState connectionState;
    public final VideoPolicy videoPolicy;
    public final boolean offline;
    public final boolean cacheLocally;
    public final CrashSession crashSession;
    public volatile ParseDispatcher handle;

    public RecorderConfig(String localSessionId, String backendSessionId, VerifiedSettings settings, File sessionDir, long startedAt,
            VideoSessionConfig videoConfig, ConnectionState connectionState, VideoPolicy videoPolicy) {
        this.localSessionId = localSessionId;
        this.backendSessionId = backendSessionId;
        this.settings = settings;
        this.sessionDir = sessionDir;
        this.startedAt = startedAt;
        this.videoConfig = videoConfig;
        this.connectionState = connectionState;
        this.videoPolicy = videoPolicy;
        this.offline = backendSessionId == null;
        this.cacheLocally = this.offline;
        this.crashSession = new CrashSession(FeatureFlags.isEnabled("crash_safe_video"));
    }

    public boolean isOffline() {
        return offline;
    }
}
