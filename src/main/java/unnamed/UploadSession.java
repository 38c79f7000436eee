/*
 * Keeps the persisted upload state of one recorded session and converts it between a live
 * SessionConfig and a JSON snapshot. fromRequest and merge build entries from a SessionConfig,
 * fillConfig and copyProgressTo write state back into one, and toJson and fromJson carry an entry
 * to and from disk, encrypting the upload authorization with a shared AES key. Status is held as a
 * name and turned into a code through Builders, with WAITING_FOR_DATA standing for code 0. Once
 * cancelled, an entry has its upload state wiped and is then tracked through the cancel fields.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadSession {
    public String localSessionId;
    public String backendSessionId;
    public String uploadAuthorization;
    public boolean hasVideo;
    public boolean dataReady;
    public boolean videoReady;
    public String dataFile;
    public String videoFile;
    public boolean videoEncrypted;
    public boolean uploadedData;
    public boolean uploadedVideo;
    public long createdAt;
    public long lastUpdated;
    public String lastError;
    public boolean pairTimeoutReached;
    public String sessionFolder;
    /**
     * Held as a status name, not a code; toJson writes null as WAITING_FOR_DATA, while
     * parseStatusCode reads null as code 1.
     */
    public String status;
    public boolean cancelled;
    /**
     * Zero means no reason recorded yet; markCancelled sets it only while it is still zero.
     */
    public int cancelReason;
    public int verificationAttemptCount;
    public long verificationRetryAfterMs;
    public int failureCount;
    public int authorizationRefusals;
    public int videoFailureCount;
    public int videoAuthorizationRefusals;
    public String videoDiscardReason;
    public boolean cancelCompleted;
    public int cancelAttemptCount;
    public long cancelRetryAfterMs;
    public String cancelSessionUrl;

    public UploadSession() {
    }

    /**
     * Fills each id only while the current one is unset, so existing values always win; a backend
     * id that normalizes to null and an empty URL are ignored.
     */
    public void setFallbackIds(String backendSessionId, String cancelSessionUrl) {
        String normalizedBackendSessionId = AppContextHolder.normalizeId(backendSessionId);
        if (this.backendSessionId == null && normalizedBackendSessionId != null) {
            this.backendSessionId = normalizedBackendSessionId;
        }
        if (this.cancelSessionUrl == null
                && cancelSessionUrl != null
                && !cancelSessionUrl.isEmpty()) {
            this.cancelSessionUrl = cancelSessionUrl;
        }
    }

    /**
     * A cancel is still pending only while there is something to address it to: a backend id or a
     * cancel URL.
     */
    public boolean isCancelPending() {
        return cancelled
                && !cancelCompleted
                && (backendSessionId != null || cancelSessionUrl != null);
    }

    /**
     * Code 0 maps to WAITING_FOR_DATA without asking Builders; every call also stamps lastUpdated
     * with the current time.
     */
    public void setStatus(int statusCode) {
        status = statusCode == 0
                ? "WAITING_FOR_DATA"
                : Builders.statusNameOf(statusCode);
        lastUpdated = System.currentTimeMillis();
    }

    /**
     * Reverse of setStatus: null, or a name that Builders rejects with IllegalArgumentException,
     * yields 1 instead of failing, so a snapshot with an unknown status still loads.
     */
    public static int parseStatusCode(String statusStr) {
        if (statusStr == null) return 1;
        try {
            return Builders.statusCodeOf(statusStr);
        } catch (IllegalArgumentException e) {
            return 1;
        }
    }


    /**
     * Hashes only localSessionId, matching equals, so entries sharing a local id collide in sets
     * and maps regardless of their other state; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return localSessionId != null ? localSessionId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UploadSession)) return false;
        UploadSession other = (UploadSession) obj;
        return Objects.equals(localSessionId, other.localSessionId);
    }


    // -------------------------------------------------------------------------
    // Snapshot I/O
    // -------------------------------------------------------------------------

    /**
     * Apply the state from this UploadSession onto a SessionConfig.
     */
    public void fillConfig(SessionConfig request) {
        // Copies values straight over, replacing whatever the request held, unlike copyProgressTo,
        // which only raises counters and sets flags.
        request.expectsVideo = hasVideo;
        request.fileReady = dataReady;
        request.videoReady = videoReady;
        request.startTime = createdAt;
        request.uploadedData = uploadedData;
        request.uploadedVideo = uploadedVideo;
        request.videoEncrypted = videoEncrypted;
        request.lastError = lastError;
        // Negative counters, for example read from a snapshot, are clamped to 0 before they reach
        // the request.
        request.failureCount = Math.max(0, failureCount);
        request.authorizationRefusals = Math.max(0, authorizationRefusals);
        // An invalid backend id leaves request.backendId as it was instead of clearing it.
        if (AppContextHolder.isValidId(backendSessionId)) {
            request.backendId = AppContextHolder.normalizeId(backendSessionId);
        }
        if (dataFile != null) {
            request.dataFile = new File(dataFile);
            if (request.dataFile.getParentFile() != null)
                request.sessionDir = request.dataFile.getParentFile();
        }
        // Runs after the data file, so when both files are set, request.sessionDir ends up as the video
        // file's parent folder.
        if (videoFile != null) {
            request.videoFile = new File(videoFile);
            if (request.videoFile.getParentFile() != null)
                request.sessionDir = request.videoFile.getParentFile();
        }
        if (sessionFolder != null) {
            request.loadContent(new File(sessionFolder));
        }
        if (status != null) {
            int code = parseStatusCode(status);
            // Code 0 leaves request.state untouched. An unrecognised name is applied as 1.
            if (code != 0)
                request.state = code;
        }
    }

    /**
     * @return {@code true} for status code 5, or for status code 4 while the session is
     * registered in {@link CounterRegistry}.
     */
    public boolean isFinished() {
        int code = parseStatusCode(status);
        if (code == 5) return true;
        if (code == 4) {
            return CounterRegistry.cache.containsKey(localSessionId);
        }
        return false;
    }

    /**
     * Serialize to a {@link JSONObject} for the on-disk snapshot.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("localSessionId", localSessionId);
        obj.put("backendSessionId", backendSessionId);
        JSONObject encryptedUploadAuthorization = null;
        if (uploadAuthorization != null) {
            try {
                // A fresh random 16-byte IV is drawn for each write and stored in front of the
                // ciphertext, so fromJson can read it back from the first 16 bytes of the payload.
                byte[] iv = new byte[16];
                Diagnostics.random.nextBytes(iv);
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) Diagnostics.secretKey.getValue(), new IvParameterSpec(iv));
                byte[] cipherBytes = cipher.doFinal(uploadAuthorization.getBytes(StandardCharsets.UTF_8));
                byte[] payload = Arrays.copyOf(iv, iv.length + cipherBytes.length);
                System.arraycopy(cipherBytes, 0, payload, iv.length, cipherBytes.length);
                // The stored object holds version 1 and the base64 of IV followed by ciphertext;
                // fromJson reports any other version and drops the value.
                encryptedUploadAuthorization = new JSONObject()
                        .put("version", 1)
                        .put("payload", okio.ByteString.of(payload).base64());
            } catch (Exception e) {
                // Only the exception's class name is reported, and encryptedUploadAuthorization
                // stays null.
                Diagnostics.report("upload_authorization_encryption_failed", e.getClass().getSimpleName());
            }
        }
        obj.put("uploadAuthorizationEncrypted", encryptedUploadAuthorization);
        obj.put("uploadAuthorization", encryptedUploadAuthorization == null ? uploadAuthorization : null);
        obj.put("hasVideo", hasVideo);
        obj.put("dataReady", dataReady);
        obj.put("videoReady", videoReady);
        obj.put("dataFile", dataFile);
        obj.put("videoFile", videoFile);
        obj.put("videoEncrypted", videoEncrypted);
        obj.put("uploadedData", uploadedData);
        obj.put("uploadedVideo", uploadedVideo);
        obj.put("createdAt", createdAt);
        // A zero lastUpdated is written as the current time, so a snapshot never stores 0 in that
        // field.
        obj.put("lastUpdated", lastUpdated == 0L ? System.currentTimeMillis() : lastUpdated);
        obj.put("lastError", lastError);
        obj.put("pairTimeoutReached", pairTimeoutReached);
        obj.put("sessionFolder", sessionFolder);
        // A missing status is written as WAITING_FOR_DATA, the name used for code 0.
        obj.put("status", status == null ? "WAITING_FOR_DATA" : status);
        obj.put("cancelled", cancelled);
        obj.put("cancelReason", cancelReason);
        obj.put("verificationAttemptCount", verificationAttemptCount);
        obj.put("verificationRetryAfterMs", verificationRetryAfterMs);
        obj.put("failureCount", failureCount);
        obj.put("videoFailureCount", videoFailureCount);
        obj.put("videoAuthorizationRefusals", videoAuthorizationRefusals);
        obj.put("videoDiscardReason", videoDiscardReason);
        obj.put("authorizationRefusals", authorizationRefusals);
        obj.put("cancelCompleted", cancelCompleted);
        obj.put("cancelAttemptCount", cancelAttemptCount);
        obj.put("cancelRetryAfterMs", cancelRetryAfterMs);
        obj.put("cancelSessionUrl", cancelSessionUrl);
        return obj;
    }

    /**
     * Read an entry back from its on-disk snapshot form. When no backend session id was stored,
     * it is recovered from the cancel session URL's path, if possible.
     */
    public static UploadSession fromJson(JSONObject obj) {
        UploadSession entry = new UploadSession();
        entry.localSessionId = obj.optString("localSessionId", null);
        entry.backendSessionId = AppContextHolder.normalizeId(obj.opt("backendSessionId"));
        String uploadAuthorization = null;
        JSONObject encryptedUploadAuthorization = obj.optJSONObject("uploadAuthorizationEncrypted");
        if (encryptedUploadAuthorization != null) {
            // A missing version reads as 0 and is reported like any unsupported one, leaving the
            // authorization null.
            int version = encryptedUploadAuthorization.optInt("version");
            if (version != 1) {
                Diagnostics.report("upload_authorization_unsupported_encryption_version", String.valueOf(version));
            } else {
                try {
                    ByteString2 decoded = Base64Codec.decodeBase64(encryptedUploadAuthorization.optString("payload"));
                    if (decoded == null) {
                        throw new IllegalArgumentException("Required value was null.");
                    }
                    byte[] payload = decoded.data.clone();
                    // The payload must hold the 16-byte IV plus at least one byte of ciphertext.
                    if (payload.length <= 16) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, (SecretKeySpec) Diagnostics.secretKey.getValue(), new IvParameterSpec(payload, 0, 16));
                    byte[] claimsBytes = cipher.doFinal(payload, 16, payload.length - 16);
                    uploadAuthorization = new String(claimsBytes, StandardCharsets.UTF_8);
                    // The decrypted text must also parse as a JSON object; if it does not, the
                    // catch below drops it exactly like a decryption failure.
                    new JSONObject(uploadAuthorization);
                } catch (Exception e) {
                    uploadAuthorization = null;
                    Diagnostics.report("upload_authorization_decryption_failed", e.getClass().getSimpleName());
                }
            }
        } else {
            uploadAuthorization = obj.optString("uploadAuthorization", null);
        }
        entry.uploadAuthorization = uploadAuthorization;
        // hasVideo defaults to true when absent, unlike the other flags read here, which default
        // to false.
        entry.hasVideo = obj.optBoolean("hasVideo", true);
        entry.dataReady = obj.optBoolean("dataReady", false);
        entry.videoReady = obj.optBoolean("videoReady", false);
        entry.dataFile = obj.optString("dataFile", null);
        entry.videoFile = obj.optString("videoFile", null);
        entry.videoEncrypted = obj.optBoolean("videoEncrypted", false);
        entry.uploadedData = obj.optBoolean("uploadedData", false);
        entry.uploadedVideo = obj.optBoolean("uploadedVideo", false);
        // A snapshot without createdAt takes the load time, and a missing lastUpdated then falls
        // back to that same createdAt.
        entry.createdAt = obj.optLong("createdAt", System.currentTimeMillis());
        entry.lastUpdated = obj.optLong("lastUpdated", entry.createdAt);
        entry.lastError = obj.optString("lastError", null);
        entry.pairTimeoutReached = obj.optBoolean("pairTimeoutReached", false);
        entry.sessionFolder = obj.optString("sessionFolder", null);
        entry.status = obj.optString("status", "WAITING_FOR_DATA");
        entry.cancelled = obj.optBoolean("cancelled", false);
        entry.cancelReason = obj.optInt("cancelReason", 0);
        entry.verificationAttemptCount = obj.optInt("verificationAttemptCount", 0);
        entry.verificationRetryAfterMs = obj.optLong("verificationRetryAfterMs", 0);
        entry.failureCount = obj.optInt("failureCount", 0);
        entry.videoFailureCount = obj.optInt("videoFailureCount", 0);
        entry.videoAuthorizationRefusals = obj.optInt("videoAuthorizationRefusals", 0);
        entry.videoDiscardReason = obj.optString("videoDiscardReason", null);
        entry.authorizationRefusals = obj.optInt("authorizationRefusals", 0);
        entry.cancelCompleted = obj.optBoolean("cancelCompleted", false);
        entry.cancelAttemptCount = obj.optInt("cancelAttemptCount", 0);
        entry.cancelRetryAfterMs = obj.optLong("cancelRetryAfterMs", 0);
        entry.cancelSessionUrl = obj.optString("cancelSessionUrl", null);
        // Only a URL that parses is searched; a parse failure or a path without the marker segment
        // leaves backendSessionId null.
        if (entry.backendSessionId == null) {
            String u = entry.cancelSessionUrl;
            if (u != null) {
                HttpUrl parsed = null;
                try {
                    HttpUrlBuilder builder = new HttpUrlBuilder();
                    builder.parse(null, u);
                    parsed = builder.build();
                } catch (IllegalArgumentException ignored) {
                    // keep null
                }
                if (parsed != null) {
                    ArrayList seg = parsed.pathSegments;
                    int idx = seg.indexOf("cancelled-sessions");
                    // The id is the segment three places after cancelled-sessions. Example:
                    // segments [a, cancelled-sessions, x, y, abc] give idx 1, and 1 + 3 = 4 < 5,
                    // so abc is normalized and stored.
                    if (idx >= 0 && idx + 3 < seg.size()) {
                        entry.backendSessionId = AppContextHolder.normalizeId(seg.get(idx + 3));
                    }
                }
            }
        }
        return entry;
    }

    /**
     * Only the first call wipes files, readiness, upload progress, errors and counters and resets
     * the status through setStatus(1); later calls just stamp the time. Example: markCancelled(3)
     * then markCancelled(7) on a fresh entry leaves cancelReason at 3.
     */
    public void markCancelled(int reason) {
        if (!cancelled) {
            hasVideo = false;
            videoReady = false;
            dataReady = false;
            videoFile = dataFile = null;
            videoEncrypted = uploadedVideo = uploadedData = false;
            uploadAuthorization = lastError = null;
            pairTimeoutReached = false;
            failureCount = authorizationRefusals = 0;
            setStatus(1);
        }
        cancelled = true;
        if (cancelReason == 0)
            cancelReason = reason;
        lastUpdated = System.currentTimeMillis();
    }

    public void copyProgressTo(SessionConfig request) {
        // Progress only moves forward: counters take the larger value and upload flags are OR-ed.
        // Example: request failureCount 2 and entry failureCount 5 give 5, while the reverse also
        // gives 5.
        request.failureCount = Math.max(request.failureCount, failureCount);
        request.authorizationRefusals = Math.max(request.authorizationRefusals, authorizationRefusals);
        request.uploadedData |= uploadedData;
        request.uploadedVideo |= uploadedVideo;
        // A recorded video discard turns off both video expectation and readiness on the request.
        if (videoDiscardReason != null) {
            request.expectsVideo = false;
            request.videoReady = false;
        }
    }

    public static UploadSession fromRequest(SessionConfig request) {
        UploadSession e = new UploadSession();
        e.localSessionId = request.sessionId;
        e.backendSessionId = request.backendId;
        e.hasVideo = request.expectsVideo;
        e.dataReady = request.fileReady;
        e.videoReady = request.videoReady;
        e.dataFile = request.dataFile != null ? request.dataFile.getAbsolutePath() : null;
        e.videoFile = request.videoFile != null ? request.videoFile.getAbsolutePath() : null;
        e.videoEncrypted = request.videoEncrypted;
        e.uploadedData = request.uploadedData;
        e.uploadedVideo = request.uploadedVideo;
        e.createdAt = request.startTime;
        e.lastUpdated = System.currentTimeMillis();
        e.lastError = request.lastError;
        // True when more than maxAge has passed since startTime, measured against
        // System.currentTimeMillis. Example: startTime 1000, now 6000 and maxAge 4000 give 5000 >
        // 4000, so true.
        e.pairTimeoutReached = (System.currentTimeMillis() - request.startTime) > request.maxAge;
        e.sessionFolder = request.sessionDir != null ? request.sessionDir.getAbsolutePath() : null;
        // State 0 is stored as WAITING_FOR_DATA, matching setStatus and toJson.
        e.status = request.state != 0 ? Builders.statusNameOf(request.state) : "WAITING_FOR_DATA";
        e.failureCount = request.failureCount;
        e.authorizationRefusals = request.authorizationRefusals;
        return e;
    }

    // -------------------------------------------------------------------------
    // Local field helpers
    // -------------------------------------------------------------------------

    /**
     * Merge a persisted entry with the current state of its session.
     * A cancelled entry is kept and only gets missing ids filled in.
     */
    public static UploadSession merge(UploadSession local, SessionConfig request) {
        // With no stored entry, the request alone decides every field.
        if (local == null) return fromRequest(request);

        // A cancelled entry is kept instead of being rebuilt from the request, so live state
        // cannot undo the wipe done by markCancelled.
        if (local.cancelled) {
            local.setFallbackIds(request.backendId, null);
            // createdAt is taken from the request only while the stored one is still zero.
            if (local.createdAt == 0L) local.createdAt = request.startTime;
            return local;
        }

        // Build a new entry seeded with in-memory flags so that
        // uploadedData / uploadedVideo / failureCount are never lost.
        UploadSession merged = fromRequest(request);

        // Carry forward metadata from the existing entry.
        merged.backendSessionId = local.backendSessionId != null
                ? local.backendSessionId : merged.backendSessionId;
        merged.createdAt = local.createdAt != 0 ? local.createdAt : merged.createdAt;
        // The cancel URL and upload authorization come only from the stored entry, since
        // fromRequest never sets them.
        merged.cancelSessionUrl = local.cancelSessionUrl;
        merged.uploadAuthorization = local.uploadAuthorization;

        // Carry in-flight retry state.
        merged.verificationAttemptCount = local.verificationAttemptCount;
        merged.verificationRetryAfterMs = local.verificationRetryAfterMs;

        // Preserve monotonic progress flags — once true, always true.
        merged.uploadedData = merged.uploadedData || local.uploadedData;
        merged.uploadedVideo = merged.uploadedVideo || local.uploadedVideo;

        // Preserve failure counters.
        merged.failureCount = Math.max(merged.failureCount, local.failureCount);
        merged.authorizationRefusals =
                Math.max(merged.authorizationRefusals, local.authorizationRefusals);
        merged.lastUpdated = System.currentTimeMillis();
        // fromRequest leaves the video counters at 0, so the stored values are copied over
        // directly instead of being combined with max.
        merged.videoFailureCount = local.videoFailureCount;
        merged.videoAuthorizationRefusals = local.videoAuthorizationRefusals;
        // A stored video discard overrides the request and switches video off in the merged entry.
        if (local.videoDiscardReason != null) {
            merged.videoDiscardReason = local.videoDiscardReason;
            merged.hasVideo = false;
            merged.videoReady = false;
            merged.lastUpdated = System.currentTimeMillis();
        }

        return merged;
    }

}
