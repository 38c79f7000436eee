// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.model.CrashlyticsReport: a report's
// SDK version, app and session ids and its fields, as JSON.
package com.google.firebase.crashlytics.internal.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CrashlyticsReport {
    private final String sdkVersion;
    private final String gmpAppId;
    private final String sessionId;
    private final Map<String, Object> fields;

    public CrashlyticsReport(String sdkVersion, String gmpAppId, String sessionId, Map<String, Object> fields) {
        this.sdkVersion = sdkVersion;
        this.gmpAppId = gmpAppId;
        this.sessionId = sessionId;
        this.fields = Collections.unmodifiableMap(new LinkedHashMap<>(fields));
    }

    public String getSessionId() {
        return sessionId;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject(fields);
            json.put("sdkVersion", sdkVersion);
            json.put("gmpAppId", gmpAppId);
            json.put("sessionId", sessionId);
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
