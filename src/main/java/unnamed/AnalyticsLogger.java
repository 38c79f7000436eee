package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the requests that LifecycleManager.handleRequest applies (throttle, pause, clear...);
 * each request type extends it. Its static members log an SDK line with parameters through
 * SdkHelpers.
 */
public abstract class AnalyticsLogger {

    public static void logInfo(String message, Map<String, String> params) {
        SdkHelpers.logInfo(message, params == null ? null : new HashMap<String, Object>(params));
    }

    public static void logError(String message, Map<String, String> params) {
        SdkHelpers.logError(message, params == null ? null : new HashMap<String, Object>(params));
    }
}
