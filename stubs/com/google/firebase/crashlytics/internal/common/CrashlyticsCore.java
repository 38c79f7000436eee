// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.common.CrashlyticsCore (firebase-
// crashlytics is not served). Its statics are R8's names for the lambdas run on its worker: g and k set
// a custom and an internal key, h sets several custom keys, d logs a message, c records a non-fatal
// exception and i one with extra keys. Reports are kept here; nothing is sent.
package com.google.firebase.crashlytics.internal.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CrashlyticsCore {
    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private final Map<String, String> internalKeys = new LinkedHashMap<>();
    private final List<String> logs = new ArrayList<>();
    private final List<Map<String, Object>> nonFatals = new ArrayList<>();

    public synchronized Map<String, String> getCustomKeys() {
        return new HashMap<>(customKeys);
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized List<Map<String, Object>> getNonFatals() {
        return new ArrayList<>(nonFatals);
    }

    public static void g(CrashlyticsCore core, String key, String value) {
        synchronized (core) {
            core.customKeys.put(key, value);
        }
    }

    public static void k(CrashlyticsCore core, String key, String value) {
        synchronized (core) {
            core.internalKeys.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public static void h(CrashlyticsCore core, Map keys) {
        synchronized (core) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) keys).entrySet()) {
                core.customKeys.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
    }

    public static void d(CrashlyticsCore core, String message) {
        synchronized (core) {
            core.logs.add(message);
        }
    }

    public static void c(CrashlyticsCore core, Throwable throwable) {
        i(core, throwable, new HashMap<>());
    }

    @SuppressWarnings("unchecked")
    public static void i(CrashlyticsCore core, Throwable throwable, Map extraKeys) {
        synchronized (core) {
            Map<String, Object> report = new HashMap<>();
            report.put("exception", throwable);
            Map<String, String> keys = new LinkedHashMap<>(core.customKeys);
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) extraKeys).entrySet()) {
                keys.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
            report.put("customKeys", keys);
            report.put("logs", new ArrayList<>(core.logs));
            core.nonFatals.add(report);
        }
    }
}
