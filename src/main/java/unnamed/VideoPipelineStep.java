/*
 * Packs several small behaviours into one class, chosen by kind, with payload as their input. As a
 * Transformer, kind 0 picks a session for another cancel attempt, kind 10 builds or completes a
 * session from a stored record, and other kinds move sessions in status 3 or 4 to status 2. As a
 * LogMessage, build formats a log line, and the type it expects in payload also depends on kind.
 * Payload must match the kind, or a cast throws ClassCastException.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.io.FileNotFoundException;
import java.security.NoSuchAlgorithmException;

public final class VideoPipelineStep implements Transformer, LogMessage {
    public final Object payload;
    public final int kind;

    public VideoPipelineStep(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final UploadSession apply2(UploadSession request) {
        switch (kind) {
            case 0:
                // slot is an out-parameter: its first element receives the session when the
                // session is picked.
                UploadSession[] slot = (UploadSession[]) payload;

                UploadSession obj = null;
                // All four conditions must hold: a pending cancel, fewer than 10 attempts, the
                // retry time reached, and the session not active. For example, a count of 9 passes
                // and becomes 10, after which the session is no longer picked.
                if (request.isCancelPending()) {
                    if (request.cancelAttemptCount < 10)
                        if (request.cancelRetryAfterMs <= System.currentTimeMillis())
                            if (!UploadChecks.isActive(request)) {
                                ++request.cancelAttemptCount;
                                request.setStatus(4);
                                slot[0] = request;
                                obj = request;
                            }
                }
                return obj;
            case 10:
                SessionRecord record = (SessionRecord) payload;
                // With no incoming session, one is created from the record's id, creation time and
                // content before the shared steps run.
                if (request == null) {
                    String firstArg = record.sessionId;
                    long secondArg = record.createdAt;
                    SessionConfig sessionInfo = new SessionConfig(secondArg, firstArg);
                    String localUrl = record.content;
                    sessionInfo.loadContent(localUrl);
                    request = UploadSession.fromRequest(sessionInfo);

                    String localFile = record.localId;
                    String size = record.backendId;
                    request.setFallbackIds(localFile, size);

                    String token = record.authorization;
                    // An authorization already present, or a cancelled session, keeps the record's
                    // token from being applied.
                    if (!request.cancelled && request.uploadAuthorization == null)
                        request.uploadAuthorization = token;
                } else {
                    String localFile = record.localId;
                    String size = record.backendId;
                    request.setFallbackIds(localFile, size);

                    String token = record.authorization;
                    if (!request.cancelled && request.uploadAuthorization == null)
                        request.uploadAuthorization = token;
                }
                return request;
            default:
                if (request != null) {
                    // Anything other than a non-null session whose parsed status is 3 or 4 yields
                    // null.
                    int parsedStatus = UploadSession.parseStatusCode(request.status);

                    if (parsedStatus == 3 || parsedStatus == 4) {
                        request.setStatus(2);
                        return request;
                    }
                }
                request = null;
                return request;
        }
    }

    @Override
    public String build() {
        String msg;
        switch (kind) {
            case 2:
                msg = "Video duration metadata: " + (Float) payload;
                break;
            case 3:
                msg = "Window callback reach probe failed: " + (RuntimeException) payload;
                break;
            case 4:
                // getMessage may return null, which string concatenation prints as the text null.
                msg = "Exception while getting FileInputStream: " + ((FileNotFoundException) payload).getMessage();
                break;
            case 5:
                msg = "Exception while getting digest: " + ((NoSuchAlgorithmException) payload).getMessage();
                break;
            case 6:
                ScreenActionEvent action = (ScreenActionEvent) payload;
                msg = "Screen action " + action.actionType + ", " + action.targetName;
                break;
            case 8:
                ScreenVideoController session = (ScreenVideoController) payload;
                VideoSessionConfig videoConfig = session.sessionContext.videoConfig;
                StringBuilder builder = new StringBuilder("[VIDEO_CONFIG] Using session-specific VideoConfig: quality=")
                        .append(videoConfig.quality).append(", ")
                        .append(videoConfig.width).append("")
                        .append(videoConfig.height).append("@");
                // The frame rate is truncated to an int and shown as at least 1, e.g. 0.5 fps
                // prints as 1.
                int fps = (int) videoConfig.fps;
                msg = builder.append(fps < 1 ? 1 : fps).append("fps, ")
                        .append(videoConfig.bitrate / 1000).append("").toString();
                break;
            default:
                VideoEncoder3 writer = (VideoEncoder3) payload;
                StringBuilder header = new StringBuilder("Writing MP4 header and finalizing video file: ");
                msg = TextUtil.appendTo(writer.outputFile, header);
        }
        return msg;
    }
}
