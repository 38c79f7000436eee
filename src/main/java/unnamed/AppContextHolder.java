package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Pair;

import org.json.JSONObject;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's application context, the current activity and small helpers on session ids and sizes.
 */
public final class AppContextHolder {
    /** The application context, set by init() when the SDK starts. */
    public static volatile Context context;
    public static volatile WeakReference<Activity> activityRef;
    /** The folder of the current session's recording output. */
    public static volatile String sessionPath;
    /** Whether an optional class is present, by class name. */
    public static final ConcurrentHashMap classCache = new ConcurrentHashMap();

    private AppContextHolder() {
    }

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void updateActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        if (context == null && activity != null) {
            init(activity);
        }
    }

    /** The current activity while it is alive, else the application context. */
    public static Context currentContext() {
        WeakReference<Activity> ref = activityRef;
        Activity activity = ref != null ? ref.get() : null;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return context;
    }

    /** The app's version name and version code, or (null, null) when unknown. */
    public static Pair getVersionInfo(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return new Pair(info.versionName, Long.valueOf(info.getLongVersionCode()));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return new Pair(null, null);
        }
    }

    /** A session id as text, or null when it is missing, blank or the JSON null. */
    public static String normalizeId(Object id) {
        if (id == null || id == JSONObject.NULL) {
            return null;
        }
        String text = id.toString().trim();
        if (text.isEmpty() || text.equalsIgnoreCase("null")) {
            return null;
        }
        return text;
    }

    public static boolean isValidId(String id) {
        return normalizeId(id) != null;
    }

    /** Whether the session already carries a backend id. */
    public static boolean isMarked(Object content) {
        return normalizeId(content) != null;
    }

    /** Reads the backend id kept in the session folder's ".usid" file, or null when there is none. */
    public static String readIdFile(File dir) throws java.io.IOException {
        File[] files = dir.isDirectory() ? dir.listFiles() : new File[]{dir};
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".usid")) {
                return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** Reads metadata.json in the given folder, or null when it is absent or unreadable. */
    public static JSONObject loadMetadata(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path, "metadata.json");
        if (!file.isFile()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** A video dimension rounded down to a multiple of 16, as H.264 encoders need, never below 16. */
    public static int alignSize(int size) {
        int aligned = (size / 16) * 16;
        return aligned < 16 ? 16 : aligned;
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
