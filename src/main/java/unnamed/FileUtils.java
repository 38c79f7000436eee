package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.File;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's file helpers: the sessions root and session folders, file-name checks, multipart form
 * parts, and the running-hash steps of the value classes.
 */
public final class FileUtils {
    /** Name of the folder, under the app's files directory, that holds one folder per session. */
    private static final String SESSIONS_FOLDER = "uxcam_sessions";

    private static volatile FileTrackerImpl sharedFileTracker;

    private FileUtils() {
    }

    //region Folders
    /**
     * The sessions root folder, made when create is true. Null while the SDK has no context.
     */
    public static String getRootUrl(boolean create) {
        Context context = AppContextHolder.context;
        if (context == null) {
            return null;
        }
        File root = new File(context.getFilesDir(), SESSIONS_FOLDER);
        if (create && !root.exists()) {
            root.mkdirs();
        }
        return root.getAbsolutePath();
    }

    /**
     * The folder of one session under the sessions root; an absolute path is kept as it is. Null
     * for a null id or while the SDK has no context.
     */
    public static String getPath(String sessionId) {
        if (sessionId == null) {
            return null;
        }
        if (new File(sessionId).isAbsolute()) {
            return sessionId;
        }
        String root = getRootUrl(true);
        return root == null ? null : new File(root, sessionId).getAbsolutePath();
    }

    public static File[] listFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isMissing(File file) {
        return file == null || !file.exists();
    }

    /** True for a readable, non-empty file at the path. */
    public static boolean isUsableFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    /** Debug logs of the other sessions beside the given one, oldest first. */
    public static List<File> previousLogs(File sessionsRoot, String currentSession) {
        ArrayList<File> logs = new ArrayList<>();
        for (File dir : listFiles(sessionsRoot)) {
            if (!dir.isDirectory() || dir.getName().equals(currentSession)) {
                continue;
            }
            File log = new File(dir, "UXCamDebugLog.log");
            if (log.isFile()) {
                logs.add(log);
            }
        }
        logs.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return logs;
    }
    //endregion

    //region File names
    public static boolean isVideoName(String name) {
        return name != null && (name.equals("video.mp4") || name.equals("video.zip") || name.startsWith("video"));
    }

    public static boolean isDataFileName(String name) {
        return name != null && (name.equals("data.txt") || name.equals("data.zip") || name.equals("data.json.gz.aes"));
    }

    /** Files that are neither data, video, icon, bundle nor the session's own bookkeeping. */
    public static boolean isOtherFile(String name) {
        if (name == null || name.startsWith("data") || isVideoName(name) || name.endsWith(".h264")) {
            return false;
        }
        return !(name.startsWith("icon") || name.equals("bundle.zip") || name.endsWith(".usid")
                || name.equals("upload_manifest.json") || name.startsWith("session_recovery.json"));
    }

    public static String normalizeName(String name) {
        return Normalizer.normalize(name, Normalizer.Form.NFC);
    }

    /** A raw H.264 stream, or any video not yet in an MP4 container, needs remuxing. */
    public static boolean needsRemux(File file) {
        return file != null && file.isFile() && file.length() > 0 && !file.getName().endsWith(".mp4");
    }

    /** The crash-safe raw stream beside a video file, or null when the file has no folder. */
    public static File protectFile(File videoFile) {
        File dir = videoFile == null ? null : videoFile.getParentFile();
        if (dir == null) {
            return null;
        }
        String name = videoFile.getName();
        int dot = name.lastIndexOf('.');
        return new File(dir, (dot > 0 ? name.substring(0, dot) : name) + ".h264");
    }
    //endregion

    //region Trackers
    public static FileTrackerImpl newFileTracker() {
        return new FileTrackerImpl();
    }

    /** The process-wide tracker of files being uploaded. */
    public static FileTrackerImpl getFileTracker() {
        FileTrackerImpl tracker = sharedFileTracker;
        if (tracker == null) {
            synchronized (FileUtils.class) {
                tracker = sharedFileTracker;
                if (tracker == null) {
                    tracker = new FileTrackerImpl();
                    sharedFileTracker = tracker;
                }
            }
        }
        return tracker;
    }
    //endregion

    //region Multipart
    /** A form-data part: a field, or a file when fileName is set. */
    public static HeaderPartData formDataPart(String name, String fileName, Object body) {
        StringBuilder disposition = new StringBuilder("form-data; name=");
        appendQuoted(disposition, name);
        if (fileName != null) {
            disposition.append("; filename=");
            appendQuoted(disposition, fileName);
        }
        return new HeaderPartData(new Headers(new String[]{"Content-Disposition", disposition.toString()}), body);
    }

    private static void appendQuoted(StringBuilder out, String key) {
        out.append('"');
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '\n') {
                out.append("%0A");
            } else if (c == '\r') {
                out.append("%0D");
            } else if (c == '"') {
                out.append("%22");
            } else {
                out.append(c);
            }
        }
        out.append('"');
    }
    //endregion

    //region Context and location
    /** The class name of the activity behind the context, else of the context itself. */
    public static String contextName(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        if (current instanceof Activity) {
            return current.getClass().getName();
        }
        return context == null ? null : context.getClass().getName();
    }

    /** A location as the map the Dart side reads. */
    public static Map<String, Object> toLocationMap(Location location) {
        if (location == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("latitude", location.getLatitude());
        map.put("longitude", location.getLongitude());
        map.put("timestamp", location.getTime());
        map.put("is_mocked", Build.VERSION.SDK_INT >= 31 ? location.isMock() : location.isFromMockProvider());
        if (location.hasAltitude()) {
            map.put("altitude", location.getAltitude());
        }
        if (location.hasVerticalAccuracy()) {
            map.put("altitude_accuracy", location.getVerticalAccuracyMeters());
        }
        if (location.hasAccuracy()) {
            map.put("accuracy", (double) location.getAccuracy());
        }
        if (location.hasBearing()) {
            map.put("heading", (double) location.getBearing());
        }
        if (location.hasBearingAccuracy()) {
            map.put("heading_accuracy", (double) location.getBearingAccuracyDegrees());
        }
        if (location.hasSpeed()) {
            map.put("speed", (double) location.getSpeed());
        }
        if (location.hasSpeedAccuracy()) {
            map.put("speed_accuracy", (double) location.getSpeedAccuracyMetersPerSecond());
        }
        return map;
    }
    //endregion

    //region Crop of the captured frame
    /**
     * The area to capture: the given rect, or the whole display when the rect is empty; an empty
     * area when there is neither a rect nor a context.
     */
    private static Rect captureBounds(Context context, Rect rect) {
        if (rect != null && !rect.isEmpty()) {
            return rect;
        }
        if (context == null) {
            return new Rect();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    /** The capture area with both sides multiplied by scale. */
    public static CropResult computeCropRect(Context context, Rect rect, float scale) {
        Rect bounds = captureBounds(context, rect);
        int width = Math.round(bounds.width() * scale);
        int height = Math.round(bounds.height() * scale);
        return new CropResult(bounds.left, bounds.top, width, height, bounds.width());
    }

    /**
     * The capture area scaled down, keeping its aspect, so that its width is at most maxWidth; a
     * maxWidth of 0 or less keeps the full width.
     */
    public static CropResult computeCrop(Context context, Rect rect, int maxWidth) {
        Rect bounds = captureBounds(context, rect);
        int baseWidth = bounds.width();
        if (maxWidth <= 0 || baseWidth <= maxWidth) {
            return new CropResult(bounds.left, bounds.top, baseWidth, bounds.height(), baseWidth);
        }
        int height = Math.round(bounds.height() * (maxWidth / (float) baseWidth));
        return new CropResult(bounds.left, bounds.top, maxWidth, height, baseWidth);
    }
    //endregion

    //region Hash steps: add the value's hash to the running hash, then multiply by 31
    public static int mixInt(int value, int hash) {
        return (hash + Integer.hashCode(value)) * 31;
    }

    public static int mixLong(int hash, long value) {
        return (hash + Long.hashCode(value)) * 31;
    }

    /**
     * A serial descriptor's hash: its name, its type parameters' descriptors, then the names and
     * the kinds of its elements' descriptors (kotlinx.serialization's hashCodeImpl).
     */
    public static int computeHashCode(ClassDescriptor descriptor, ClassDescriptor[] typeParams) {
        int result = descriptor.serialName().hashCode();
        result = 31 * result + Arrays.hashCode(typeParams);
        int namesHash = 1;
        int kindHash = 1;
        for (int i = 0; i < descriptor.getElementsCount(); i++) {
            ClassDescriptor element = descriptor.getElementDescriptor(i);
            namesHash = 31 * namesHash + (element.serialName() == null ? 0 : element.serialName().hashCode());
            kindHash = 31 * kindHash + (element.getKind() == null ? 0 : element.getKind().hashCode());
        }
        result = 31 * result + namesHash;
        return 31 * result + kindHash;
    }
    //endregion
    /**
     * Throws the cancellation of the context's job once that job is no longer active (kotlinx's
     * ensureActive); a context without a job passes.
     */
    public static void ensureActive(CoroutineContext context) {
        Object job = context.get(CompatHelper.JOB_KEY);
        if (job instanceof JobSupport && !((JobSupport) job).isActive()) {
            Throwable cause = ((JobSupport) job).getCancellationCause();
            if (cause instanceof java.util.concurrent.CancellationException) {
                throw (java.util.concurrent.CancellationException) cause;
            }
            java.util.concurrent.CancellationException cancellation = new java.util.concurrent.CancellationException("Job was cancelled");
            cancellation.initCause(cause);
            throw cancellation;
        }
    }

    /**
     * Reads the header of a message from the DOM recorder script (DomChannel.postMessage, and the
     * identity answer read in FrameSourceCoroutine). From start, the header is four fields, each
     * ended by '|': the session token (the token of the top document the sender belongs to), the
     * frame's id, the frame's name, and its page URL (encoded, so it holds no '|'); the JSON body
     * follows. For "t|t|t|https%3A%2F%2Fa|{}" from 0 the result is token "t", key (t, t,
     * https%3A%2F%2Fa) and offset 22. A missing field, or an empty token, id or name, gives null.
     */
    public static SessionPair parseMessage(int start, String message) {
        int tokenEnd = message.indexOf('|', start);
        if (tokenEnd <= start) {
            return null;
        }
        int idEnd = message.indexOf('|', tokenEnd + 1);
        if (idEnd <= tokenEnd + 1) {
            return null;
        }
        int nameEnd = message.indexOf('|', idEnd + 1);
        if (nameEnd <= idEnd + 1) {
            return null;
        }
        int pageEnd = message.indexOf('|', nameEnd + 1);
        if (pageEnd < 0) {
            return null;
        }
        FrameKey key = new FrameKey(message.substring(tokenEnd + 1, idEnd), message.substring(idEnd + 1, nameEnd),
                message.substring(nameEnd + 1, pageEnd));
        return new SessionPair(key, message.substring(start, tokenEnd), message, pageEnd + 1);
    }
}
