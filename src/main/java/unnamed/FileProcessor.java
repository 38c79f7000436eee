package unnamed;

import android.content.Context;
import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.jvm.functions.Function1;

/**
 * Processes a file and reports the result through the callback stored under the file's absolute
 * path (BackgroundTaskCoroutine kind 12 stores it before calling process).
 */
public abstract class FileProcessor {
    public final ConcurrentHashMap<String, Function1> callbacks = new ConcurrentHashMap<>();

    public abstract void process(Context context, File file);
}
