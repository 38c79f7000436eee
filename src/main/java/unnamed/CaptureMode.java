package unnamed;

/**
 * How much a crash report collects: every thread, or only the crashing one (under low memory).
 */
public enum CaptureMode {
    FULL,
    CRASH_THREAD_ONLY
}
