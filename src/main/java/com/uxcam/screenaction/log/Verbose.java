package com.uxcam.screenaction.log;

import android.util.Log;

/**
 * The SDK's log switch: verbose logging and, on top of it, debug logging, both set by configure().
 */
public final class Verbose {
    public static volatile boolean verboseEnabled;
    public static volatile boolean debugEnabled;

    public static final Logger Companion = new Logger();

    private Verbose() {
    }

    public enum LogTag {
        DEFAULT("UXCam"),
        SESSION("UXCam-Session"),
        SESSION_UPLOAD("UXCam-SessionUpload"),
        SCREEN_RECORDING("UXCam-ScreenRecording"),
        VERIFY("UXCam-Verify"),
        EVENT("UXCam-Event"),
        RECORDING("UXCam-Recording"),
        OCCLUSION("UXCam-Occlusion");

        public final String tag;

        LogTag(String tag) {
            this.tag = tag;
        }
    }

    public enum LogLevel {
        DEBUG(Log.DEBUG),
        INFO(Log.INFO),
        WARNING(Log.WARN),
        ERROR(Log.ERROR);

        public final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    /** The type of Verbose.Companion, through which Kotlin-style callers log. */
    public static final class Logger {
        private Logger() {
        }

        public void logInternal(String message, LogLevel level, LogTag tag) {
            Verbose.logInternal(message, level, tag);
        }

        public void configure(boolean verbose, boolean debug) {
            Verbose.configure(verbose, debug);
        }
    }

    public static void configure(boolean verbose, boolean debug) {
        verboseEnabled = verbose;
        debugEnabled = debug;
    }

    /** Writes the message to the Android log under the tag's name; callers check the switches first. */
    public static void logInternal(String message, LogLevel level, LogTag tag) {
        LogLevel l = level == null ? LogLevel.DEBUG : level;
        LogTag t = tag == null ? LogTag.DEFAULT : tag;
        Log.println(l.priority, t.tag, message == null ? "null" : message);
    }

    private static void debug(LogMessage message, LogLevel level, LogTag tag) {
        if (verboseEnabled && debugEnabled) {
            logInternal(message.build(), level, tag);
        }
    }

    private static void verbose(LogMessage message, LogLevel level, LogTag tag) {
        if (verboseEnabled) {
            logInternal(message.build(), level, tag);
        }
    }

    public static void debugD(LogMessage message, LogTag tag) {
        debug(message, LogLevel.DEBUG, tag);
    }

    public static void debugI(LogMessage message, LogTag tag) {
        debug(message, LogLevel.INFO, tag);
    }

    public static void debugW(LogMessage message, LogTag tag) {
        debug(message, LogLevel.WARNING, tag);
    }

    public static void debugE(LogMessage message, LogTag tag) {
        debug(message, LogLevel.ERROR, tag);
    }

    public static void i(LogMessage message, LogTag tag) {
        verbose(message, LogLevel.INFO, tag);
    }

    public static void e(LogMessage message, LogTag tag) {
        verbose(message, LogLevel.ERROR, tag);
    }
}
