// Stand-in for firebase-common's com.google.firebase.heartbeatinfo.DefaultHeartBeatController. a(controller)
// is R8's name for the callable that builds the heartbeat header (a base64 JSON of the days with
// heartbeats, then clears them), d(controller) for the one that registers today's heartbeat, and
// c(qualified, container) for its component factory.
package com.google.firebase.heartbeatinfo;

import android.util.Base64;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class DefaultHeartBeatController {
    private final String userAgent;
    private final Set<String> heartBeatDates = new LinkedHashSet<>();

    public DefaultHeartBeatController(String userAgent) {
        this.userAgent = userAgent;
    }

    private static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static String a(DefaultHeartBeatController controller) throws JSONException {
        synchronized (controller) {
            if (controller.heartBeatDates.isEmpty()) {
                return "";
            }
            JSONObject entry = new JSONObject();
            entry.put("agent", controller.userAgent);
            entry.put("dates", new JSONArray(controller.heartBeatDates));
            JSONObject output = new JSONObject();
            output.put("heartbeats", new JSONArray().put(entry));
            output.put("version", "2");
            controller.heartBeatDates.clear();
            return Base64.encodeToString(output.toString().getBytes(StandardCharsets.UTF_8),
                    Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
        }
    }

    public static Void d(DefaultHeartBeatController controller) {
        synchronized (controller) {
            controller.heartBeatDates.add(today());
        }
        return null;
    }

    public static Object c(Qualified qualified, ComponentContainer container) {
        return new DefaultHeartBeatController(String.valueOf(qualified));
    }
}
