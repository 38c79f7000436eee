package com.uxcam;

import com.uxcam.screenshot.model.UXCamOcclusion;

import java.util.Map;

/**
 * The SDK facade; here only the static helpers that build the SDK's log texts.
 */
public final class UXCam {
    private UXCam() {
    }

    public static String a() {
        return "UXCam SDK stopped";
    }

    public static String c(String sessionId) {
        return "Session stopped: " + sessionId;
    }

    public static String d(Throwable throwable, Map properties) {
        return "Exception reported: " + throwable + " properties: " + properties;
    }

    public static String D(String eventName, Map properties) {
        return "Event logged: " + eventName + " properties: " + properties;
    }

    public static String E(String eventName, Map properties) {
        return "Event not logged, no session running: " + eventName + " properties: " + properties;
    }

    public static String e(UXCamOcclusion occlusion) {
        return "Occlusion applied: " + occlusion;
    }

    public static String f(String sessionId) {
        return "Session verified: " + sessionId;
    }

    public static String G(String sessionId) {
        return "Session cancelled: " + sessionId;
    }

    public static String h(String sessionId) {
        return "Session started: " + sessionId;
    }

    public static String j(String sessionId) {
        return "Session id: " + sessionId;
    }

    public static String k(UXCamOcclusion occlusion) {
        return "Occlusion removed: " + occlusion;
    }

    public static String n(String sessionId) {
        return "Session upload queued: " + sessionId;
    }

    public static String r() {
        return "UXCam SDK is already running";
    }

    public static String u() {
        return "UXCam SDK started";
    }

    public static String v() {
        return "UXCam SDK not started: no app key";
    }
}
