package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One verification of an app key: the body sent to the server, built from the session identity.
 * flag is true when the session being verified was recorded offline (it is verified again and
 * has no server session id yet); it becomes the isOfflineSession of the verification metadata.
 */
public final class VerificationRequest {
    public final String appKey;
    public final SessionIdentity identity;
    public final AtomicBoolean flag;

    public VerificationRequest(String appKey, SessionIdentity identity) {
        Preconditions.checkNotNullParameter(appKey, "appKey");
        Preconditions.checkNotNullParameter(identity, "identity");
        this.appKey = appKey;
        this.identity = identity;
        this.flag = new AtomicBoolean(identity.sessionInfo.needsReverify());
    }

    /** The JSON body of the request. */
    public JSONObject toJson() throws JSONException {
        SessionIdentity id = this.identity;
        JSONObject body = new JSONObject();
        body.put("appKey", this.appKey);
        body.put("environment", id.environment.value.name().toLowerCase(java.util.Locale.ROOT));
        body.put("deviceId", id.device.deviceUniqueId);
        body.put("deviceType", id.device.deviceType);
        body.put("resolution", id.device.resolution);
        body.put("timezone", id.device.timezone);
        if (id.sessionInfo.backendSessionId != null) {
            body.put("sessionId", id.sessionInfo.backendSessionId);
        }
        body.put("sessionStage", id.sessionInfo.sessionStage.name());
        body.put("sessionsRecordedOnDevice", id.sessionInfo.sessionsRecordedOnDevice);
        body.put("videosRecordedOnDevice", id.sessionInfo.videosRecordedOnDevice);
        body.put("network", id.networkState.name());
        body.put("storedFiles", id.counts.totalFiles);
        body.put("storedDataFiles", id.counts.dataFileCount);
        body.put("storedOtherFiles", id.counts.otherFileCount);
        return body;
    }
}
