package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean), looked up once; null where it is missing. */
public final class ExecutorReflection {
    public static final Method removeOnCancelMethod;

    static {
        Method method;
        try {
            method = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", boolean.class);
        } catch (Throwable t) {
            method = null;
        }
        removeOnCancelMethod = method;
    }

    private ExecutorReflection() {
    }
}
