package unnamed;

import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Who is asking for a recording session: the environment, the device, the session's stage and
 * counts, the network and the stored-file counts. verify checks an app key with the verification
 * server for this identity.
 */
public final class SessionIdentity {
    public final VerificationEnvironment environment;
    public final DeviceInfo device;
    public final SessionInfo2 sessionInfo;
    public final NetworkState networkState;
    public final CountsSnapshot counts;

    public SessionIdentity(VerificationEnvironment environment, DeviceInfo device, SessionInfo2 sessionInfo,
                           NetworkState networkState, CountsSnapshot counts) {
        this.environment = environment;
        this.device = device;
        this.sessionInfo = sessionInfo;
        this.networkState = networkState;
        this.counts = counts;
    }

    /**
     * Sends the verification request for appKey to the verify URL of the key's region (the
     * URL of the key without its region suffix when the first cannot be reached). A server answer
     * with status true gives a SettingsSuccessResult, which is cached for appKey; an answer with
     * status false gives a VerificationFailure with the server's message. When the server cannot
     * be reached, the cached result of an earlier successful verification of this app key is
     * used; without one the result is a network VerificationFailure.
     */
    public VerificationResult verify(VerificationManager manager, String appKey) throws JSONException, NoSuchAlgorithmException {
        VerificationRequest request = new VerificationRequest(appKey, this);
        JSONObject body = request.toJson();
        Pair urls = BridgeHelper.deriveHashedKeys(appKey);
        String url = (String) urls.first;
        String fallbackUrl = (String) urls.second;
        HttpAnswer answer;
        try {
            try {
                answer = post(url, body);
            } catch (IOException firstError) {
                if (fallbackUrl == null || fallbackUrl.equals(url)) {
                    throw firstError;
                }
                answer = post(fallbackUrl, body);
            }
        } catch (IOException networkError) {
            VerificationResult cached = VerificationManager.loadCachedVerification(manager, appKey);
            if (cached != null) {
                return cached;
            }
            return new VerificationFailure(VerificationErrorType.NETWORK_ERROR, "Verification server unreachable: " + networkError.getMessage(), networkError, null, true);
        }

        JSONObject response;
        try {
            response = new JSONObject(answer.body);
        } catch (JSONException parseError) {
            return new VerificationFailure(VerificationErrorType.INVALID_RESPONSE, "Verification answer is not JSON (HTTP " + answer.code + ")", parseError, null, false);
        }
        Integer resultCode = response.has("resultCode") ? Integer.valueOf(response.optInt("resultCode")) : null;
        if (!response.optBoolean("status", false)) {
            return new VerificationFailure(VerificationErrorType.VERIFICATION_FAILED, VerificationManager.extractErrorMessage(manager, response), null, resultCode, false);
        }
        VerifiedSettings settings = VerificationManager.parseSettings(SessionIdResolver.resolveSessionId(response), response);
        if (settings == null) {
            return new VerificationFailure(VerificationErrorType.INVALID_RESPONSE, "Verification answer has no data", null, resultCode, false);
        }
        VerificationMetadata metadata = VerificationManager.buildVerificationState(manager, response, request);
        JSONObject data = response.optJSONObject("data");
        JSONObject s3 = data != null ? data.optJSONObject("s3") : null;
        UploadTokens tokens = s3 != null && VerificationManager.hasValidTokens(s3)
                ? new UploadTokens(s3, VerificationManager.parseUploadInfo(manager, response))
                : null;
        SettingsSuccessResult result = new SettingsSuccessResult(settings, tokens, metadata, response);
        VerificationManager.saveVerificationCache(manager, appKey, result);
        return result;
    }

    /** POSTs body as JSON and reads the answer, whatever its HTTP status. */
    private static HttpAnswer post(String url, JSONObject body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30_000);
            connection.setReadTimeout(30_000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("Accept", "application/json");
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpAnswer(code, in == null ? "" : new String(HttpCall.readAll(in), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private static final class HttpAnswer {
        final int code;
        final String body;

        HttpAnswer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    @Override
    public String toString() {
        return "SessionIdentity(environment=" + this.environment + ", device=" + this.device + ", sessionInfo="
                + this.sessionInfo + ", networkState=" + this.networkState + ", counts=" + this.counts + ")";
    }
}
