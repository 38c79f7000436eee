/*
 * Turns verification responses into settings, limits and upload data, and keeps a per-app copy of
 * the last response in SharedPreferences as an offline fallback. saveVerificationCache passes a
 * response through filterResponse and stores it with a timestamp under a key built from the app
 * key. loadCachedVerification first runs the config check from cacheLazy, then reads that entry
 * back, filters it again and rebuilds settings and limits using parseSettings and the same limit
 * rules as buildVerificationState. Other helpers read S3 upload info, check token expiry and
 * extract error messages, and invalidateSessionCache deletes a per-session entry from the same
 * store.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.uxcam.screenaction.log.Verbose;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class VerificationManager {
    /**
     * filterResponse keeps only these top-level keys; every other top-level key is dropped.
     */
    public static final List topLevelKeys = ListUtilsKt.listOf("appId", "verifyLimits");
    /**
     * These are the only keys filterResponse copies from the nested "data" object.
     */
    public static final List dataKeys = ListUtilsKt.listOf("settings", "misc", "recordingEnabled", "uploadEnabled", "videoQuality", "logLevel", "videoRecording", "deviceUrl");
    public final Context context;
    public final ViewUtils3 sessionStore;
    public final ComponentBuilder apiClient;
    public final PayloadParser verificationCache;
    public final SessionDataFactory contextBuilder;
    /**
     * Both lazies are built from ManagerInitializer, with index 0 and index 1, and nothing is
     * computed until getValue is first called. loadCachedVerification casts cacheLazy's value to
     * ConfigChecker.
     */
    public final LazyValue settingsLazy;
    public final LazyValue cacheLazy;

    /**
     * Bit 32 of i replaces the passed verificationCache with a new PayloadParser built from
     * context. A fresh ViewUtils3 and ComponentBuilder are always created here.
     */
    public VerificationManager(Context context, ScreenStateHolder dispatcherProvider, EventUtils analytics, PayloadParser verificationCache, SessionDataFactory contextBuilder, int i) {
        this(context, dispatcherProvider, analytics, new ViewUtils3(0), new ComponentBuilder(context, false), (i & 32) != 0 ? new PayloadParser(context) : verificationCache, contextBuilder);
    }

    public VerificationManager(Context context, ScreenStateHolder dispatcherProvider, EventUtils analytics, ViewUtils3 sessionStore, ComponentBuilder apiClient, PayloadParser verificationCache, SessionDataFactory contextBuilder) {
        Preconditions.checkNotNullParameter(context, "context");
        Preconditions.checkNotNullParameter(verificationCache, "verificationCache");
        Preconditions.checkNotNullParameter(contextBuilder, "contextBuilder");
        this.context = context;
        this.sessionStore = sessionStore;
        this.apiClient = apiClient;
        this.verificationCache = verificationCache;
        this.contextBuilder = contextBuilder;
        settingsLazy = SdkHelpers.newLazyValue(new ManagerInitializer(this, 0));
        cacheLazy = SdkHelpers.newLazyValue(new ManagerInitializer(this, 1));
    }

    /**
     * Returns null unless the path data.s3.data.body exists. A body with no expiry gives 0.
     * cancelledSessionUrl is read from the top-level data object, not from the s3 branch.
     */
    public static final S3UploadInfo parseUploadInfo(VerificationManager manager, JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        JSONObject s3;
        JSONObject s3Data;
        JSONObject body;
        if (data != null && (s3 = data.optJSONObject("s3")) != null
                && (s3Data = s3.optJSONObject("data")) != null) {
            body = s3Data.optJSONObject("body");
        } else {
            body = null;
        }
        if (body == null) {
            return null;
        }
        Long expiresAt = JsonTimeUtils.getExpiresAt(body);
        JSONObject responseData = response.optJSONObject("data");
        return new S3UploadInfo(expiresAt != null ? expiresAt.longValue() : 0L,
                responseData != null ? responseData.optString("cancelledSessionUrl") : null);
    }

    public static final VerificationMetadata buildVerificationState(VerificationManager manager, JSONObject response, VerificationRequest request) {
        JSONObject data = response.optJSONObject("data");
        JSONObject settings = data != null ? data.optJSONObject("settings") : null;
        // If settings exists but has no maxOfflineVideos, optInt yields 0 instead of null, so the
        // fallback limit becomes 0 and not unset.
        Integer settingsMaxOffline = settings != null ? Integer.valueOf(settings.optInt("maxOfflineVideos")) : null;
        JSONObject verifyLimits = response.optJSONObject("verifyLimits");
        VerifyLimits limits;
        if (verifyLimits != null) {
            // Non-positive limits count as unset
            int maxPending = verifyLimits.optInt("maxPendingSessions");
            Integer pending = maxPending > 0 ? Integer.valueOf(maxPending) : null;
            int maxOffline = verifyLimits.optInt("maxOfflineVideos");
            Integer offline = maxOffline > 0 ? Integer.valueOf(maxOffline) : null;
            // Example: verifyLimits {maxPendingSessions: 0, maxOfflineVideos: -1} with settings
            // {maxOfflineVideos: 5} gives VerifyLimits(null, 5): limit from
            // maxPendingSessions, fallbackLimit from maxOfflineVideos.
            limits = new VerifyLimits(pending, offline != null ? offline : settingsMaxOffline);
        } else {
            limits = new VerifyLimits(settingsMaxOffline);
        }
        long now = System.currentTimeMillis();
        boolean flag = request.flag.get();
        // Integer.MIN_VALUE marks an absent or non-numeric resultCode, and such a value becomes
        // null in the metadata.
        int resultCode = response.optInt("resultCode", Integer.MIN_VALUE);
        return new VerificationMetadata(now, limits, flag,
                resultCode != Integer.MIN_VALUE ? Integer.valueOf(resultCode) : null, 16);
    }

    /**
     * Builds a new object holding only the whitelisted keys. For example, {appId:"a", extra:1,
     * data:{settings:{}, other:2}} becomes {appId:"a", data:{settings:{}}}. A "data" key appears
     * in the result only when the source has a data object.
     */
    public static JSONObject filterResponse(JSONObject responseBodyJSON) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        for (String str : (List<String>) topLevelKeys) {
            Object opt = responseBodyJSON.opt(str);
            if (opt != null) {
                jSONObject.put(str, opt);
            }
        }
        JSONObject optJSONObject = responseBodyJSON.optJSONObject("data");
        if (optJSONObject != null) {
            JSONObject jSONObject2 = new JSONObject();
            for (String str2 : (List<String>) dataKeys) {
                Object opt2 = optJSONObject.opt(str2);
                if (opt2 != null) {
                    jSONObject2.put(str2, opt2);
                }
            }
            jSONObject.put("data", jSONObject2);
        }
        return jSONObject;
    }

    /**
     * Returns a VerificationFailure if the config check reports an error, null if there is no
     * cached entry or it cannot be rebuilt, and otherwise a SettingsSuccessResult built from the
     * cached payload.
     */
    public static final VerificationResult loadCachedVerification(VerificationManager manager, String appKey) {
        // A config error short-circuits with a VerificationFailure before the cache is read.
        VerificationErrorType failure = ((ConfigChecker) manager.cacheLazy.getValue()).checkForError();
        if (failure != null) {
            return new VerificationFailure(failure, null);
        }
        PayloadParser payloadParser = manager.verificationCache;
        DataUsageTracker store = payloadParser.store;
        // The key is built from appKey.hashCode() in the same format saveVerificationCache writes,
        // so entries saved for an app key are found here.
        String key = "verification_cache_app_" + appKey.hashCode();
        SharedPreferences preferences = store.preferences;
        String json;
        if (preferences == null) {
            json = "";
        } else {
            json = preferences.getString(key, null);
        }
        CachedVerificationEntry cached = json == null ? null : PayloadParser.parsePayload(json);
        if (cached == null) {
            Verbose.LogTag logTag = Verbose.LogTag.VERIFY;
            if (Verbose.verboseEnabled) {
                try {
                    // Only the first 8 characters of the app key go into the log.
                    Verbose.Companion.logInternal("[CACHE_FALLBACK_MISS] AppKey=" + StringHelpers.takeFirst(8, appKey) + " NoCache=true",
                            Verbose.LogLevel.WARNING, logTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        Object result;
        try {
            // The stored payload is filtered again, so only whitelisted keys reach parseSettings.
            JSONObject payload = filterResponse(cached.payload);
            // A null session id is passed on purpose: settings restored from cache carry no
            // session, which the success log reports as SessionIdCleared=true.
            VerifiedSettings settings = parseSettings(null, payload);
            if (settings == null) {
                return null;
            }
            JSONObject data = payload.optJSONObject("data");
            JSONObject settingsJson = data != null ? data.optJSONObject("settings") : null;
            Integer settingsMaxOffline = settingsJson != null ? Integer.valueOf(settingsJson.optInt("maxOfflineVideos")) : null;
            JSONObject verifyLimits = payload.optJSONObject("verifyLimits");
            VerifyLimits limits;
            // These are the same limit rules as buildVerificationState: a non-positive
            // verifyLimits value counts as unset, and the offline limit falls back to
            // settings.maxOfflineVideos.
            if (verifyLimits != null) {
                int maxPending = verifyLimits.optInt("maxPendingSessions");
                Integer pending = maxPending > 0 ? Integer.valueOf(maxPending) : null;
                int maxOffline = verifyLimits.optInt("maxOfflineVideos");
                Integer offline = maxOffline > 0 ? Integer.valueOf(maxOffline) : null;
                limits = new VerifyLimits(pending, offline != null ? offline : settingsMaxOffline);
            } else {
                limits = new VerifyLimits(settingsMaxOffline);
            }
            // Age in milliseconds since saveVerificationCache stored the entry; it is only used
            // for logging.
            long cacheAge = System.currentTimeMillis() - cached.createdAt;
            Verbose.LogTag logTag = Verbose.LogTag.VERIFY;
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.Companion.logInternal("[CACHE_FALLBACK_SUCCESS] AppKey=" + StringHelpers.takeFirst(8, appKey)
                            + " RecordingEnabled=" + settings.recordingEnabled + " UploadEnabled=" + settings.uploadEnabled
                            + " MaxOfflineVideos=" + limits.fallbackLimit + " SessionIdCleared=true CacheAge=" + cacheAge + "ms",
                            Verbose.LogLevel.INFO, logTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The metadata uses timestamp 0 and flag true, unlike the live path, which stamps the
            // current time and takes the request's flag.
            result = new SettingsSuccessResult(VerifiedSettings.copy(settings, 62), null, new VerificationMetadata(0L, limits, true, null, 35), null);
        } catch (Throwable e) {
            // Any Throwable from parsing or rebuilding becomes a failure value here instead of
            // propagating.
            result = SdkHelpers.failureOf(e);
        }
        Throwable error = ResultUtils.exceptionOrNull(result);
        if (error != null) {
            Verbose.LogTag logTag = Verbose.LogTag.VERIFY;
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.Companion.logInternal("[CACHE_FALLBACK_ERROR] AppKey=" + StringHelpers.takeFirst(8, appKey) + " Error="
                            + error.getClass().getSimpleName() + " Message=" + error.getMessage(), Verbose.LogLevel.ERROR,
                            logTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Verbose.LogTag defaultTag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("[CACHE_FALLBACK_ERROR] Failed to extract cached settings: "
                            + error.getMessage(), Verbose.LogLevel.ERROR, defaultTag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Past the config check, callers get either a SettingsSuccessResult or null, never a failure
        // object.
        return result instanceof FailureResult2 ? null : (SettingsSuccessResult) result;
    }

    /**
     * Returns null when there is no data object. videoQuality comes from data.settings when that
     * object exists, and otherwise from data. recordingEnabled, uploadEnabled and logLevel are
     * always read from data. Defaults: true, true, quality 3, log level 4. Example:
     * {data:{recordingEnabled:false}} gives false, true, 3, 4.
     */
    public static VerifiedSettings parseSettings(String sessionId, JSONObject responseBody) {
        JSONObject optJSONObject = responseBody.optJSONObject("data");
        if (optJSONObject == null) {
            return null;
        }
        JSONObject optJSONObject2 = optJSONObject.optJSONObject("settings");
        JSONObject jSONObject = optJSONObject2 == null ? optJSONObject : optJSONObject2;
        boolean optBoolean = optJSONObject.optBoolean("recordingEnabled", true);
        boolean optBoolean2 = optJSONObject.optBoolean("uploadEnabled", true);
        return new VerifiedSettings(sessionId, optBoolean, optBoolean2, jSONObject.optInt("videoQuality", 3), optJSONObject.optInt("logLevel", 4), responseBody);
    }

    /**
     * Writes nothing when the result has no raw response or when the preferences are unavailable.
     * apply() writes to disk asynchronously.
     */
    public static final void saveVerificationCache(VerificationManager manager, String appKey, SettingsSuccessResult result) throws JSONException {
        PayloadParser payloadParser = manager.verificationCache;
        JSONObject response = result.rawResponse;
        if (response != null) {
            JSONObject payload = filterResponse(response);
            long currentTimeMillis = System.currentTimeMillis();
            DataUsageTracker store = payloadParser.store;
            String key = "verification_cache_app_" + appKey.hashCode();
            // The entry is stored as {payload, created_at}, and loadCachedVerification uses
            // created_at to work out the cache age.
            JSONObject entry = new JSONObject();
            entry.put("payload", payload);
            entry.put("created_at", currentTimeMillis);
            String serialized = entry.toString();
            SharedPreferences preferences = store.preferences;
            if (preferences != null) {
                preferences.edit().putString(key, serialized).apply();
            }
        }
    }

    /**
     * Returns error.message when it is present. If the error object or its message is missing, it
     * returns the generic unknown-error text.
     */
    public static final String extractErrorMessage(VerificationManager manager, JSONObject response) {
        Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal("[VERIFY_RESPONSE_ERROR] Received response status=false from verification endpoint",
                        Verbose.LogLevel.ERROR, logTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject error = response.optJSONObject("error");
        String message = "Verification failed with unknown error";
        if (error != null) {
            message = error.optString("message", "Verification failed with unknown error");
        }
        return message;
    }

    /**
     * Collects the token objects stored under each name in UploadParts.NAMES. It returns false if
     * none are found, or if any token lacks a body or an expiry, or expires within 15 minutes.
     */
    public static boolean hasValidTokens(JSONObject response) {
        ArrayList keys = UploadParts.NAMES;
        ArrayList list = new ArrayList<>();
        int size = keys.size();
        int index = 0;
        while (index < size) {
            Object key = keys.get(index);
            index++;
            JSONObject token = response.optJSONObject((String) key);
            if (token != null) {
                list.add(token);
            }
        }
        // Every token must stay valid for at least 15 more minutes
        long threshold = System.currentTimeMillis() + 900000L;
        if (!list.isEmpty()) {
            int listSize = list.size();
            int listIndex = 0;
            while (listIndex < listSize) {
                Object token = list.get(listIndex);
                listIndex++;
                JSONObject body = ((JSONObject) token).optJSONObject("body");
                Long expiresAt = body != null ? JsonTimeUtils.getExpiresAt(body) : null;
                if ((expiresAt != null ? expiresAt.longValue() : 0L) <= threshold) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public final void invalidateSessionCache(String sessionId) {
        Preconditions.checkNotNullParameter(sessionId, "sessionId");
        Verbose.LogTag logTag = Verbose.LogTag.VERIFY;
        if (Verbose.verboseEnabled) {
            try {
                Verbose.Companion.logInternal("[SESSION_TOKENS_INVALIDATED] SessionId=".concat(sessionId), Verbose.LogLevel.INFO, logTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PayloadParser payloadParser = this.verificationCache;
        payloadParser.getClass();
        DataUsageTracker dataUsageTracker = payloadParser.store;
        // The session prefix differs from the app prefix, so removing this entry leaves the
        // per-app fallback cache in place.
        String key = "verification_cache_session_" + sessionId.hashCode();
        SharedPreferences preferences = dataUsageTracker.preferences;
        if (preferences != null) {
            preferences.edit().remove(key).apply();
        }
    }
}
