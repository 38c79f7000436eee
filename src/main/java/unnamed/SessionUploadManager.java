/*
 * Keeps per-session upload state and hands finished recordings to the uploader, with each instance
 * taking one role fixed by the constructor that built it and holding its data in the store and
 * holder fields. In the session role, a ConcurrentHashMap in store caches SessionConfig objects by
 * local session id and mirrors them to SessionRegistry records, mostly under that registry's
 * per-session ReentrantLock. A coordinating instance holds such a cache manager as its store. It
 * combines markFileReady, markVideoReady and backend-id updates, and processSession schedules an
 * upload only when the data file, any expected video and a valid backend id are all present. Other
 * roles queue pending screen tags under a lock, read logcat lines onto a session timeline,
 * evaluate lists of conditions, build video encoder settings and keep recent session ids from
 * SharedPreferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.uxcam.screenaction.log.Verbose;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SessionUploadManager implements FrameSink, WrappedValueSource {
    public static SessionUploadManager instance;
    /**
     * Role tag set by each constructor; only toString branches on it. The other methods cast store
     * and holder to the types their role needs, so calling a method meant for another role fails
     * with a ClassCastException.
     */
    public final int kind;
    public Object holder;
    public final Object store;

    /**
     * Kind 2: the Context and ActionHub that getVideoSessionConfig reads to size the video for
     * this device.
     */
    public SessionUploadManager(Context context, ActionHub hub) {
        this.kind = 2;
        Preconditions.checkNotNull(context, "context");
        this.store = context;
        this.holder = hub;
    }

    /**
     * Kind 5: each string is compiled case-insensitively into the store list, so a malformed
     * pattern throws out of the constructor; the second list is kept as given in holder.
     */
    public SessionUploadManager(ArrayList regexPatterns, ArrayList list) {
        this.kind = 5;
        this.holder = list;
        ArrayList arrayList = new ArrayList();
        this.store = arrayList;
        Iterator it = regexPatterns.iterator();
        while (it.hasNext()) {
            // 2 = Pattern.CASE_INSENSITIVE
            arrayList.add(Pattern.compile((String) it.next(), 2));
        }
    }

    /**
     * Kind 11: both collaborators are null-checked before being kept, so a missing one fails here
     * rather than at first use.
     */
    public SessionUploadManager(NetworkProvider platformProvider, CaptureUtils captureUtils) {
        this.kind = 11;
        Preconditions.checkNotNull(platformProvider, "networkManager");
        Preconditions.checkNotNull(captureUtils, "dataUsageTracker");
        this.store = platformProvider;
        this.holder = captureUtils;
    }

    public SessionUploadManager(int kind, Object holder, Object store) {
        this.kind = kind;
        this.holder = holder;
        this.store = store;
    }

    /**
     * Assigns the same three fields as the (kind, holder, store) constructor, with the store given
     * first.
     */
    public SessionUploadManager(Object store, Object holder, int kind, boolean storeFirst) {
        this.kind = kind;
        this.store = store;
        this.holder = holder;
    }

    /**
     * Kind 7: the config state gates frame production and the request builder produces frames; see
     * generateInitializationMethods.
     */
    public SessionUploadManager(ConfigState2 configState, EncodingTelemetry telemetry, RequestBuilder requestBuilder) {
        this.kind = 7;
        Preconditions.checkNotNull(telemetry, "telemetry");
        this.store = configState;
        this.holder = requestBuilder;
    }

    /**
     * Kind 8: holder is a three-slot id array, pre-filled with empty strings so that toString
     * never prints null for slots the stored JSON does not reach.
     */
    public SessionUploadManager(SharedPreferences sharedPreferences) {
        this.kind = 8;
        this.store = sharedPreferences;
        String[] ids = new String[3];
        this.holder = ids;
        Arrays.fill(ids, "");
        // The preference holds a JSON array of ids; when it is absent, all three slots stay empty.
        String string = sharedPreferences.getString("last_session_id", null);
        if (string != null) {
            try {
                JSONArray array = new JSONArray(string);
                // Entries are copied in order. A fourth entry overflows the array, and that
                // exception lands in the catch below, so the first three entries stay copied and
                // the rest are skipped; malformed JSON leaves every slot empty.
                for (int i = 0; i < array.length(); i++) {
                    ((String[]) this.holder)[i] = array.getString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Kind 1: store is the list of conditions, and holder is a scratch list of the priorities that
     * failed, reused by every evaluateConditions call.
     */
    public SessionUploadManager(List list) {
        this.kind = 1;
        this.store = list;
        this.holder = new ArrayList();
    }

    /**
     * Kind 3: holder is the JSONArray that readLogcat appends to, so entries from successive calls
     * build up in the same array.
     */
    public SessionUploadManager(LogcatHelper logcatHelper) {
        this.kind = 3;
        this.store = logcatHelper;
        this.holder = new JSONArray();
    }

    /**
     * Builds the role named by the given kind. Kinds 4, 6, 12 and 14 get fresh containers, and
     * every other value builds a file uploader wired to new helpers, with a separate file tracker
     * kept in holder.
     */
    public SessionUploadManager(int i) {
        this.kind = i;
        switch (i) {
            case 4:
                this.store = new ArrayList();
                this.holder = new ArrayList();
                return;
            // Kind 6: a deque of PendingTag entries guarded by the lock in holder; enqueueRecord
            // and takeMatching both take that lock.
            case 6:
                this.store = new kotlin.collections.ArrayDeque();
                this.holder = new ReentrantLock();
                return;
            case 12:
                this.store = new AtomicLong(0L);
                this.holder = new AtomicReference((Object) null);
                return;
            // Kind 14: the session cache used by findSession, getOrCreateSession, registerVideo
            // and the other cache methods.
            case 14:
                this.store = new ConcurrentHashMap();
                this.holder = new SessionRegistry();
                return;
            default:
                NetworkProvider transferStats = new NetworkProvider();
                FileOperations viewUtils3 = new FileOperations(0);
                NetworkProvider trackerStats = new NetworkProvider();
                FileTypeResolver captureUtils = new FileTypeResolver();
                FileOperations secondViewUtils = new FileOperations(0);
                LazyValue lazyValue = FileTrackerImpl.cachedScope;
                FileTrackerImpl newFileTracker = FileUtils.newFileTracker();
                FileUploader fileUploader = new FileUploader(transferStats, viewUtils3, captureUtils, secondViewUtils, null, newFileTracker, new BridgeHelper(17, false));
                FileTrackerImpl fileTracker = FileUtils.newFileTracker();
                Preconditions.checkNotNull(fileTracker, "fileTracker");
                this.store = fileUploader;
                this.holder = fileTracker;
                return;
        }
    }

    /**
     * Deletes only the direct children that FileTypeFilter(4) accepts; subdirectories are not
     * descended into. A null or missing directory, or a failed listing, does nothing, and failed
     * deletes are ignored.
     */
    public static void deleteFilesIn(File file) {
        File[] listFiles;
        if (file == null || !file.exists() || (listFiles = file.listFiles(new FileTypeFilter(4))) == null) {
            return;
        }
        for (File child : listFiles) {
            child.delete();
        }
    }

    /**
     * Hands a finished recording to SessionUploader. When an app context exists, the file is first
     * recorded as a recovery video of type 3 for a .zip name or type 2 otherwise, for example a
     * file ending in .zip gives type 3.
     */
    public void notifyUploadOrchestrator(File file) {
        Context context = AppContextHolder.context;
        if (context != null) {
            int videoType = 2;
            if (file != null && file.getName().endsWith(".zip")) {
                videoType = 3;
            }
            ScreenVideoController controller = ((EncoderListener) this.holder).controller;
            RecorderConfig recorderConfig = controller.sessionContext;
            AppHelper.updateRecoveryVideo(recorderConfig.localSessionId, recorderConfig.backendSessionId, file, true, videoType, controller.encoderConfig.encrypted);
        }
        ScreenVideoController controller = ((EncoderListener) this.holder).controller;
        boolean encrypted = controller.encoderConfig.encrypted;
        try {
            RecorderConfig recorderConfig = controller.sessionContext;
            String localId = recorderConfig.localSessionId;
            String backendId = recorderConfig.backendSessionId;
            boolean offline = recorderConfig.offline;
            File parentFile = file != null ? file.getParentFile() : null;
            Verbose.debugD(new SessionLogMessage("[VIDEO_NOTIFY_CONTEXT] Using SessionContext: local=" + localId + ", backend=" + backendId + ", offline=" + offline, 6), Verbose.LogTag.SCREEN_RECORDING);
            String currentId;
            // The session currently active in the lifecycle, or null when there is no lifecycle
            // manager, in which case the drift check below is skipped.
            if (LifecycleManager.instance != null) {
                currentId = ((LifecycleState2) LifecycleManager.instance.getStateFlow().getValue()).getSessionId();
            } else {
                currentId = null;
            }
            // A mismatch means the recording belongs to an earlier session than the one now
            // running; a drift telemetry event is sent with both ids, and the upload still goes
            // ahead under the recording's own ids.
            if (currentId != null && !currentId.equals(localId)) {
                TelemetryEvent driftEvent = new TelemetryEvent(0);
                driftEvent.eventName = driftEvent.eventName.replace("#event#", "Session ID Drift Detected");
                driftEvent.addProperty("site_of_error", "ScreenVideoController::notifyUploadOrchestrator()");
                driftEvent.addProperty("reason", "Video completed for previous session while new session started");
                driftEvent.addProperty("active_session_id", localId);
                driftEvent.addProperty("current_global_id", currentId);
                driftEvent.addProperty("video_path", file.getAbsolutePath());
                driftEvent.send(4);
            }
            // The upload runs on the uploader's executor, so this method returns before the
            // transfer happens. A missing file skips both the upload and the "Notified" telemetry.
            if (file != null && file.exists()) {
                SessionUploader uploader = SessionUploader.getInstance();
                SessionUploadRequest request = new SessionUploadRequest(localId, backendId, file, file.length(), encrypted, parentFile);
                uploader.executor.execute(new FilesListTask(3, uploader, request));
                TelemetryEvent notifiedEvent = new TelemetryEvent(0);
                notifiedEvent.eventName = notifiedEvent.eventName.replace("#event#", "Notified Upload Orchestrator");
                notifiedEvent.addProperty("site_of_error", "ScreenVideoController::notifyUploadOrchestrator()");
                notifiedEvent.addProperty("local_session_id", localId);
                notifiedEvent.addProperty("backend_session_id", backendId == null ? "null" : backendId);
                notifiedEvent.addProperty("is_offline_session", String.valueOf(offline));
                notifiedEvent.addProperty("file_size", String.valueOf(file.length()));
                notifiedEvent.addProperty("encrypted", String.valueOf(encrypted));
                notifiedEvent.send(1);
            }
        } catch (Exception e) {
            Verbose.debugE(new ErrorLogMessage(10, e), Verbose.LogTag.SCREEN_RECORDING);
        }
        ((EncoderListener) this.holder).controller.markFinished(file, null);
        // The controller's markFinished call just above runs whether or not the upload block
        // threw. The missing-video mark follows only when an app context exists, mirroring the
        // recovery-video update at the start.
        if (context != null) {
            AppHelper.markVideoMissing(((EncoderListener) this.holder).controller.sessionContext.localSessionId);
        }
    }

    /**
     * Reads the backend id stored in the session directory and adopts it when it differs from the
     * config's. A missing directory, an id file that normalizes to null, or any read error leaves
     * backendId as it was; errors are only logged.
     */
    public static void refreshSessionFile(SessionConfig sessionConfig) {
        File file = sessionConfig.sessionDir;
        if (file == null || !file.exists()) {
            return;
        }
        try {
            String storedId = AppContextHolder.normalizeId(AppContextHolder.readIdFile(file));
            if (storedId == null || storedId.equals(sessionConfig.backendId)) {
                return;
            }
            sessionConfig.backendId = AppContextHolder.normalizeId(storedId);
        } catch (Exception e) {
            Verbose.debugD(new ErrorLogMessage(19, e), Verbose.LogTag.SESSION_UPLOAD);
        }
    }

    /**
     * Two tags are the same task when all six fields match: activity hash, mode, source, provided
     * name, tagger and session id. enqueueRecord uses this to replace an older copy of a tag with
     * the newer one.
     */
    public static boolean isSameTask(PendingTag first, PendingTag second) {
        return first.activityHash == second.activityHash && first.mode == second.mode && first.source == second.source && Preconditions.areEqual(first.providedName, second.providedName) && Preconditions.areEqual(first.tagger, second.tagger) && Preconditions.areEqual(first.localSessionId, second.localSessionId);
    }

    /**
     * Tries the in-memory cache first and then the SessionRegistry record on disk; a found record
     * is turned into a config, refreshed from the session directory and cached. Returns null when
     * neither source knows the id.
     */
    public SessionConfig findSession(String sessionId) {
        ConcurrentHashMap map = (ConcurrentHashMap) this.store;
        SessionConfig sessionConfig = (SessionConfig) map.get(sessionId);
        if (sessionConfig != null) {
            return sessionConfig;
        }
        UploadSession record = SessionRegistry.findRecord(sessionId);
        if (record == null) {
            return null;
        }
        SessionConfig created = new SessionConfig(record.createdAt, sessionId);
        record.fillConfig(created);
        refreshSessionFile(created);
        // A plain put, so if another thread cached a config for this id in the meantime, the one
        // built here replaces it.
        map.put(sessionId, created);
        Verbose.debugD(new SessionStepLog(sessionId, 4), Verbose.LogTag.SESSION_UPLOAD);
        return created;
    }

    /**
     * Binds the server-assigned id to a session known locally by tempId. A null tempId or an id
     * that AppContextHolder.isValidId rejects makes this a no-op, and any failure after that is
     * logged and swallowed.
     */
    public void attachBackendSession(String tempId, File zipFile, String backendId) {
        if (tempId == null || !AppContextHolder.isValidId(backendId)) {
            return;
        }
        try {
            SessionConfig sessionConfig = getOrCreateSession(tempId);
            sessionConfig.backendId = AppContextHolder.normalizeId(backendId);
            sessionConfig.loadContent(zipFile);
            // Clears the filter-4 files from the session directory once the content is loaded from
            // the zip.
            deleteFilesIn(sessionConfig.sessionDir);
            // Clearing the retry time and the last error lets the next processSession call go
            // ahead at once instead of waiting out an earlier back-off.
            sessionConfig.retryAfter = 0L;
            sessionConfig.lastError = null;
            SessionRegistry.recordState(tempId, new SessionLogMessage(null, 9));
            SessionRegistry.persistConfig(sessionConfig);
            Verbose.debugD(new SessionStepLog(backendId, 5), Verbose.LogTag.SESSION_UPLOAD);
        } catch (Exception e) {
            Verbose.debugE(new ErrorLogMessage(18, e), Verbose.LogTag.SESSION_UPLOAD);
        }
    }

    /**
     * Runs every condition against the context and reports whether all passed. An empty condition
     * list passes without touching the scratch list.
     */
    public ConditionResult evaluateConditions(DataControlParams context) {
        ArrayList failedIds = (ArrayList) this.holder;
        Preconditions.checkNotNull(context, "context");
        List list = (List) this.store;
        EmptyItems none = EmptyItems.INSTANCE;
        if (list.isEmpty()) {
            return new ConditionResult(none, true);
        }
        // The scratch list is shared across calls, so it is emptied before this run collects the
        // priorities of failed conditions.
        failedIds.clear();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            TaskSink condition = (TaskSink) it.next();
            if (!condition.accept(context)) {
                failedIds.add(Integer.valueOf(condition.getPriority()));
            }
        }
        if (failedIds.isEmpty()) {
            return new ConditionResult(none, true);
        }
        // The result gets a copy, so a later call clearing the scratch list does not change a
        // result already returned. For example, if conditions with priorities 2 and 5 fail, the
        // result holds [2, 5] and reports false.
        List copyToList = CollectionUtils.copyToList(failedIds);
        return new ConditionResult(copyToList, false);
    }

    /**
     * Produces a frame through the request builder only when the config state is not disabled, the
     * lifecycle is not throttled and its current state is not StoppingState; otherwise returns
     * null. A missing lifecycle manager counts as neither throttled nor stopping.
     */
    public Object generateInitializationMethods(Continuation4 continuation) {
        LifecycleManager lifecycleManager = LifecycleManager.instance;
        if (!((ConfigState2) this.store).disabled
                && (lifecycleManager == null || !lifecycleManager.isThrottled())
                && !((lifecycleManager != null ? (LifecycleState2) lifecycleManager.getStateFlow().getValue() : null) instanceof StoppingState)) {
            return ((RequestBuilder) this.holder).recordNoFrame((AbstractContinuation) continuation);
        }
        return null;
    }

    /**
     * Builds encoder settings from a quality level of 1 to 5; any value outside that range becomes
     * 3, and the adjusted level is also the first value in the result.
     */
    public VideoSessionConfig getVideoSessionConfig(int i) {
        ActionHub hub = (ActionHub) this.holder;
        Context context = (Context) this.store;
        Rect rect = new Rect();
        int level = 3;
        if (i < 1 || i > 5) {
            i = 3;
        }
        DeviceType deviceType = DeviceUtils.isTablet(context) ? DeviceType.TABLET : DeviceType.MOBILE;
        int deviceClass = hub.getDeviceClass();
        if (i >= 1 && i <= 5) {
            level = i;
        }
        int ordinal = deviceType.ordinal();
        SizeSpec[] steps;
        // Ordinal 0 selects tabletSteps and ordinal 1 selects phoneSteps; any other ordinal throws
        // UnhandledStateError. The level then picks a step, for example level 3 uses steps[2].
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new UnhandledStateError(0);
            }
            steps = DisplayUtils.phoneSteps;
        } else {
            steps = DisplayUtils.tabletSteps;
        }
        SizeSpec spec = steps[level - 1];
        CropResult crop = FileUtils.computeCropRect(context, rect, spec.scale);
        int width = crop.width;
        int height = crop.height;
        Point screenSize = DisplayUtils.getScreenSize(context);
        // The shorter screen side scaled by the step's factor, with a floor of 128. For example, a
        // 1080x2340 screen with a scale of 0.5 gives 540, while a scale that produced 90 would be
        // raised to 128.
        int minSide = (int) (Math.min(screenSize.x, screenSize.y) * spec.scale);
        if (minSide < 128) {
            minSide = 128;
        }
        // Fall back to a 9:16 frame derived from the screen when no crop size is known
        if (width <= 0 || height <= 0) {
            // Continuing the example above, width comes from alignSize(540). If that returns 540,
            // the height is alignSize of 540 * 16 / 9, which is 960.
            width = AppContextHolder.alignSize(minSide < 1 ? 1 : minSide);
            int scaledHeight = (int) (width * 16.0F / 9.0F);
            height = AppContextHolder.alignSize(scaledHeight >= 1 ? scaledHeight : 1);
        }
        int alignedWidth = AppContextHolder.alignSize(width);
        int alignedHeight = AppContextHolder.alignSize(height);
        double bitsPerPixel = spec.bitsPerPixel;
        // Bitrate is pixels times bits per pixel times frame rate, with a floor of 50000. For
        // example, 540 x 960 at 0.1 bits per pixel and 10 fps gives 518400, and anything below
        // 50000 is raised to 50000.
        int bitrate = (int) (alignedWidth * alignedHeight * bitsPerPixel * spec.frameRate);
        return new VideoSessionConfig(i, spec.frameRate, minSide, alignedWidth, alignedHeight, bitrate < 50000 ? 50000 : bitrate, spec.interval, deviceClass, deviceType);
    }

    /**
     * Lists the session directories under the upload root and loads each one's
     * upload_manifest.json. A missing root, an empty listing, or a directory whose manifest does
     * not load contributes nothing; the result can be empty but is never null.
     */
    public List loadPendingRecords() {
        File file;
        List emptyList = Collections.emptyList();
        String uploadDirPath = FileUtils.getRootUrl(true);
        if (uploadDirPath == null) {
            file = null;
        } else {
            file = new File(uploadDirPath);
        }
        if (file == null || !file.exists()) {
            return emptyList;
        }
        File[] listFiles = file.listFiles(new SessionDirectoryFilter());
        if (listFiles != null && listFiles.length != 0) {
            ArrayList arrayList = new ArrayList();
            for (File sessionDir : listFiles) {
                // The per-session lock keeps this cleanup and read from overlapping with other
                // registry work on the same session; it is released before the record is added to
                // the result.
                ReentrantLock lockFor = SessionRegistry.lockFor(sessionDir.getName());
                lockFor.lock();
                UploadSession loadRecord;
                try {
                    // Files matched by FileTypeFilter(2) are deleted before the manifest is read.
                    File[] partialFiles = sessionDir.listFiles(new FileTypeFilter(2));
                    if (partialFiles != null) {
                        for (File partial : partialFiles) {
                            partial.delete();
                        }
                    }
                    loadRecord = SessionRegistry.loadRecord(new File(sessionDir, "upload_manifest.json"));
                } finally {
                    lockFor.unlock();
                }
                if (loadRecord != null) {
                    arrayList.add(loadRecord);
                }
            }
            return arrayList;
        }
        return emptyList;
    }

    /**
     * Dumps the device log once and keeps the lines whose epoch time falls between start and end,
     * placed on a timeline of length duration. The running Process is kept on the helper so it can
     * be destroyed from there.
     */
    public JSONArray readLogcat(long start, long end, long duration) throws IOException {
        LogcatHelper helper = (LogcatHelper) this.store;
        // -d makes logcat print the current buffer and exit, so the read loop ends at
        // end-of-stream; -v epoch starts each line with seconds since the epoch, which
        // parseLogLine relies on.
        String[] command = {"logcat", "-d", "-v", "epoch"};
        Process processStart = new ProcessBuilder(command).start();
        helper.data = processStart;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(processStart.getInputStream()));
        try {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    // The holder array is returned, including entries left from earlier calls.
                    return (JSONArray) this.holder;
                }
                JSONObject entry = parseLogLine(start, end, duration, line.trim().split("\\s+", 5));
                if (entry != null) {
                    ((JSONArray) this.holder).put(entry);
                }
            }
        } finally {
            try {
                bufferedReader.close();
            } finally {
                // Runs even if closing the reader fails: the process is destroyed, its reference
                // is cleared and the log buffer is cleared. Every readLogcat call therefore
                // empties the device log after reading it.
                LogcatHelper currentHelper = (LogcatHelper) this.store;
                Process running = (Process) currentHelper.data;
                if (running != null) {
                    running.destroy();
                    currentHelper.data = null;
                }
                LogcatHelper.clearLogcat();
            }
        }
    }

    /**
     * Finds debug log files under the upload root for the active session and passes each one to
     * the tracker's log uploader. When there is no lifecycle manager, the session id passed to
     * findDebugLogs is null.
     */
    public void queueLogFiles(Context context) {
        Preconditions.checkNotNull(context, "context");
        SessionTracker initialTracker = SessionTracker.instance;
        // Each log file goes to the "sdklogs" form of its own session's stored forms (the log
        // uploader reads them through its resolver). The log uploader is created once and cached
        // on the tracker.
        File file = new File(FileUtils.getRootUrl(true));
        String sessionId = LifecycleManager.instance != null ? ((LifecycleState2) LifecycleManager.instance.getStateFlow().getValue()).getSessionId() : null;
        List<File> listFindDebugLogs = (List<File>) ScreenUtils.findDebugLogs(file, sessionId);
        for (File logFile : listFindDebugLogs) {
            SessionTracker defaultTracker = SessionTracker.instance;
            SessionTracker tracker = SessionTracker.getInstance();
            CacheStore logUploader = tracker.uploadPolicy;
            if (logUploader == null) {
                logUploader = new CacheStore((S3ConfigResolver) tracker.configResolverLazy.getValue(), new BridgeHelper(16));
                tracker.uploadPolicy = logUploader;
            }
            logUploader.upload(logFile);
        }
    }

    /**
     * Registers a recording for a session that may not be cached yet. If a config already exists
     * for the id, that one is kept and persisted, and the one built here, including its loaded
     * content and start time, is discarded.
     */
    public void registerVideo(File f, String sessionId, long startTime) {
        SessionConfig sessionConfig = new SessionConfig(System.currentTimeMillis(), sessionId);
        sessionConfig.loadContent(f);
        sessionConfig.backendId = AppContextHolder.normalizeId(null);
        sessionConfig.startTime = startTime;
        SessionConfig existing = (SessionConfig) ((ConcurrentHashMap) this.store).putIfAbsent(sessionId, sessionConfig);
        SessionConfig target = existing != null ? existing : sessionConfig;
        SessionRegistry.persistConfig(target);
        Verbose.debugI(new SessionStepLog(sessionId, 6), Verbose.LogTag.SESSION_UPLOAD);
    }

    @Override
    public void release() {
    }

    /** For a stored upload authorization (built with it as store): the authorization's data. */
    public JSONObject getData() {
        return (JSONObject) this.store;
    }

    /** For a stored upload authorization (built with it as holder): the backend session id, or null. */
    public String getSessionId() {
        return (String) this.holder;
    }

    /**
     * Removes the cached config first, then deletes the registry record file under the session's
     * lock so the deletion cannot overlap other locked registry work on that session.
     */
    public void removeSession(String str) {
        ((ConcurrentHashMap) this.store).remove(str);
        ReentrantLock lockFor = SessionRegistry.lockFor(str);
        lockFor.lock();
        try {
            File recordFile = SessionRegistry.getRecordFile(str);
            if (recordFile != null) {
                recordFile.delete();
            }
        } finally {
            lockFor.unlock();
        }
    }

    /**
     * Re-queues uploads in two passes. First, cached sessions in state 3 or 4 are reset to state 2
     * and persisted. Then each pending record on disk runs pipeline step 11 through
     * SessionRegistry.withRecord. Both passes skip ids in SessionBlocklist.blockedIds or
     * CounterRegistry.cache.
     */
    public void resetAndUploadPending() {
        for (SessionConfig sessionConfig : (Collection<SessionConfig>) ((ConcurrentHashMap) this.store).values()) {
            String id = sessionConfig.sessionId;
            ReentrantLock lock = SessionRegistry.lockFor(id);
            lock.lock();
            try {
                int state = sessionConfig.state;
                // States 3 and 4 are the only ones reset here, and each change is both recorded
                // and persisted while the session's lock is held.
                if ((state == 3 || state == 4) && !SessionBlocklist.blockedIds.contains(id) && !CounterRegistry.cache.containsKey(id)) {
                    sessionConfig.state = 2;
                    SessionRegistry.recordState(sessionConfig.sessionId, new StateChange(2, 1));
                    SessionRegistry.persistConfig(sessionConfig);
                }
            } finally {
                lock.unlock();
            }
        }
        for (UploadSession record : (List<UploadSession>) loadPendingRecords()) {
            String id = record.localSessionId;
            ReentrantLock lock = SessionRegistry.lockFor(id);
            lock.lock();
            try {
                if (!SessionBlocklist.blockedIds.contains(id) && !CounterRegistry.cache.containsKey(id)) {
                    try {
                        // An IOException for one session is logged as a warning, and the loop goes
                        // on with the remaining records.
                        VideoPipelineStep step = new VideoPipelineStep(this, 11);
                        SessionRegistry.withRecord(id, step);
                    } catch (IOException e) {
                        Verbose.debugW(new UploadWarningLog(id, e, 1), Verbose.LogTag.SESSION_UPLOAD);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /** Kind 7: the next frame of the upload session, or null when none is to be had. */
    @Override
    public FramePacket nextFrame() {
        return (FramePacket) generateInitializationMethods(null);
    }

    @Override
    public void saveBitmap(FramePacket frame) {
        // Frames without a bitmap are skipped; otherwise the bitmap and its pool entry go to
        // AnalyticsUtils.recycleBitmap.
        Bitmap bitmap = frame.bitmap;
        if (bitmap != null) {
            AnalyticsUtils.recycleBitmap(frame.pooledBitmap, bitmap);
        }
    }

    /**
     * Reschedules an upload whose record has a cancellation pending. The store here is the cache
     * manager whose setState is called, and a null session or a missing app context returns
     * without doing anything.
     */
    public void scheduleRetry(UploadSession uploadSession) {
        if (uploadSession == null || !uploadSession.isCancelPending()) {
            return;
        }
        String id = uploadSession.localSessionId;
        Context context = AppContextHolder.context;
        if (context == null) {
            return;
        }
        ReentrantLock lockFor = SessionRegistry.lockFor(id);
        lockFor.lock();
        long delay;
        try {
            // The record is read again under the lock, because the caller's copy may be stale. If
            // the pending cancellation has cleared by now, nothing is scheduled.
            UploadSession current = SessionRegistry.findRecord(id);
            if (current == null || !current.isCancelPending()) {
                return;
            }
            // A status that parses to 3, or a blocked session, ends the retry.
            if (UploadSession.parseStatusCode(current.status) == 3 || SessionBlocklist.isBlocked(current)) {
                return;
            }
            // The remaining wait until the retry time, for example 5000 ms when cancelRetryAfterMs
            // is 5 seconds away. State 3 is set while the lock is still held.
            delay = current.cancelRetryAfterMs - System.currentTimeMillis();
            ((SessionUploadManager) this.store).setState(3, id);
        } finally {
            lockFor.unlock();
        }
        // Scheduling happens after the lock is released: a positive delay uses the delayed variant
        // and zero or a negative delay schedules at once.
        AnalyticsUtils result = delay > 0L ? ResultFactory.scheduleUploadDelayed(context, id, delay) : ResultFactory.scheduleUpload(context, id);
        // Any result other than DefaultTypefaceHolder puts the session back to state 2.
        if (!(result instanceof DefaultTypefaceHolder)) {
            ((SessionUploadManager) this.store).setState(2, id);
        }
    }

    /**
     * For a blocked session only the state-change entry is recorded and no config is touched.
     * Otherwise the config is looked up in cache and registry, and if found, its state is set,
     * recorded and persisted. An unknown id does nothing.
     */
    public void setState(int i, String sessionId) {
        if (isSessionBlocked(sessionId)) {
            SessionRegistry.recordState(sessionId, new StateChange(i, 1));
            return;
        }
        SessionConfig sessionConfig = findSession(sessionId);
        if (sessionConfig != null) {
            sessionConfig.state = i;
            SessionRegistry.recordState(sessionConfig.sessionId, new StateChange(i, 1));
            SessionRegistry.persistConfig(sessionConfig);
        }
    }

    /**
     * Decides whether a session can be uploaded now. The store is the cache manager, and the
     * holder is a pipeline step whose payload, the SessionUploader, supplies the session timeout.
     * Blocked sessions go to scheduleRetry.
     */
    public void processSession(SessionConfig sessionConfig) {
        if (sessionConfig == null) {
            return;
        }
        if (((SessionUploadManager) this.store).isSessionBlocked(sessionConfig.sessionId)) {
            scheduleRetry(SessionRegistry.findRecord(sessionConfig.sessionId));
            return;
        }
        // The backend id on disk may be newer than the cached one, so it is reread before being
        // checked; with no backend id yet, the session just waits.
        refreshSessionFile(sessionConfig);
        String sessionId = sessionConfig.sessionId;
        String backendId = sessionConfig.backendId;
        if (backendId == null || backendId.isEmpty()) {
            Verbose.debugD(new SessionStepLog(sessionId, 3), Verbose.LogTag.SESSION_UPLOAD);
            return;
        }
        long maxAge = sessionConfig.maxAge = ((SessionUploader) ((VideoPipelineStep) this.holder).payload).sessionTimeout;
        // An expiry marker is recorded when a video is expected but not ready after maxAge. For
        // example, with maxAge 60000 and a start 90000 ms ago, the marker is recorded; a maxAge of
        // 0 disables this check.
        if (sessionConfig.expectsVideo && !sessionConfig.videoReady && System.currentTimeMillis() - sessionConfig.startTime > sessionConfig.maxAge && maxAge > 0L) {
            SessionRegistry.recordState(sessionId, new ExpiryMarker(22));
        }
        long now = System.currentTimeMillis();
        long retryAfter = sessionConfig.retryAfter;
        // Inside a back-off window, only the cached config is persisted and no upload is
        // scheduled.
        if (retryAfter != 0L && now < retryAfter) {
            Verbose.debugD(new SessionRetryLog(sessionId, sessionConfig, now), Verbose.LogTag.SESSION_UPLOAD);
            SessionUploadManager sessionUploadManager = (SessionUploadManager) this.store;
            SessionConfig current = sessionUploadManager.findSession(sessionId);
            if (current != null) {
                SessionRegistry.persistConfig(current);
                return;
            }
            return;
        }
        // Uploads require the data file, plus the video when one is expected, and a valid backend
        // id. States 3, 4 and 5 are left alone, so a session in one of them is not scheduled
        // twice.
        if (sessionConfig.fileReady && (sessionConfig.videoReady || !sessionConfig.expectsVideo) && AppContextHolder.isValidId(sessionConfig.backendId)) {
            int state = sessionConfig.state;
            if (state != 3 && state != 4 && state != 5) {
                String id = sessionConfig.sessionId;
                ((SessionUploadManager) this.store).setState(2, id);
                Context context = AppContextHolder.context;
                if (context != null) {
                    // The state is set to 2 before scheduling. It becomes 3 when scheduling
                    // returns DefaultTypefaceHolder; on UploadFailure2 it stays at 2 and a warning
                    // is logged.
                    AnalyticsUtils result = ResultFactory.scheduleUpload(context, id);
                    if (result instanceof DefaultTypefaceHolder) {
                        ((SessionUploadManager) this.store).setState(3, id);
                    } else if (result instanceof UploadFailure2) {
                        ((SessionUploadManager) this.store).setState(2, id);
                        Verbose.debugW(new CallbackAdapter(21, id, (UploadFailure2) result), Verbose.LogTag.SESSION_UPLOAD);
                    }
                }
            }
        }
        // Persists the cached config, which may be a different object from the one passed in, so
        // the stored record matches the cache.
        SessionUploadManager sessionUploadManager = (SessionUploadManager) this.store;
        SessionConfig current = sessionUploadManager.findSession(sessionId);
        if (current != null) {
            SessionRegistry.persistConfig(current);
        }
    }

    /**
     * Adds a screen tag to the shared deque under its lock, removing duplicates first.
     */
    public void enqueueRecord(PendingTag pendingTag) {
        kotlin.collections.ArrayDeque slidingDeque = (kotlin.collections.ArrayDeque) this.store;
        String screen = pendingTag.localSessionId;
        int viewId = pendingTag.activityHash;
        ScreenType screenType = pendingTag.mode;
        ReentrantLock lock = (ReentrantLock) this.holder;
        lock.lock();
        try {
            // An automatic tag is dropped when a named manual tag for the same screen is already queued
            if (screenType == ScreenType.AUTO && (slidingDeque == null || !slidingDeque.isEmpty())) {
                for (PendingTag queued : (Iterable<PendingTag>) slidingDeque) {
                    if (queued.mode == ScreenType.MANUAL) {
                        String label = queued.providedName;
                        if (label != null && !StringUtils.isBlank(label)) {
                            int queuedId = queued.activityHash;
                            // A zero activity hash on either side matches any screen. For example,
                            // a queued manual tag with hash 0 and a non-blank name suppresses a
                            // new automatic tag with hash 42 for the same session.
                            if ((queuedId == viewId || queuedId == 0 || viewId == 0) && Preconditions.areEqual(queued.localSessionId, screen)) {
                                return;
                            }
                        }
                    }
                }
            }
            // An older copy of the same task is removed so that only the newest remains. A new
            // manual tag with a non-blank name also removes queued automatic tags for the same
            // screen and session, before it is appended at the end.
            Iterator it = slidingDeque.iterator();
            while (it.hasNext()) {
                PendingTag queued = (PendingTag) it.next();
                if (!isSameTask(queued, pendingTag)) {
                    if (queued.mode == ScreenType.AUTO && screenType == ScreenType.MANUAL) {
                        String label = pendingTag.providedName;
                        if (label != null && !StringUtils.isBlank(label)) {
                            int queuedId = queued.activityHash;
                            if ((queuedId == viewId || queuedId == 0 || viewId == 0) && Preconditions.areEqual(queued.localSessionId, screen)) {
                                it.remove();
                            }
                        }
                    }
                } else {
                    it.remove();
                }
            }
            slidingDeque.addLast(pendingTag);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Records the finished video for a session. For a blocked session, the file is deleted instead
     * and no config is created.
     */
    public void markVideoReady(String sessionId, File file, boolean isExit) {
        if (isSessionBlocked(sessionId)) {
            if (file != null) {
                file.delete();
                return;
            }
            return;
        }
        SessionConfig orCreateSession = getOrCreateSession(sessionId);
        orCreateSession.videoReady = true;
        orCreateSession.videoFile = file;
        // The video's parent directory becomes the session directory, which refreshSessionFile
        // then reads the backend id from.
        if (file != null && file.getParentFile() != null) {
            orCreateSession.sessionDir = file.getParentFile();
        }
        orCreateSession.isExit = isExit;
        orCreateSession.expectsVideo = true;
        refreshSessionFile(orCreateSession);
        SessionRegistry.persistConfig(orCreateSession);
    }

    /**
     * Blocked means a registry record exists and is marked cancelled; an id with no record is
     * never blocked.
     */
    public boolean isSessionBlocked(String sessionId) {
        UploadSession sessionRecord = SessionRegistry.findRecord(sessionId);
        return sessionRecord != null && sessionRecord.cancelled;
    }

    /**
     * Records the session's data file. For a blocked session, the file is deleted and nothing else
     * changes.
     */
    public void markFileReady(String sessionId, File file, boolean hasCrash) {
        if (isSessionBlocked(sessionId)) {
            if (file != null) {
                file.delete();
                return;
            }
            return;
        }
        SessionConfig orCreateSession = getOrCreateSession(sessionId);
        orCreateSession.fileReady = true;
        orCreateSession.dataFile = file;
        if (file != null && file.getParentFile() != null) {
            orCreateSession.sessionDir = file.getParentFile();
        }
        // expectsVideo takes the hasCrash value, so processSession waits for markVideoReady only
        // when it is true. The retry time is cleared so the next processSession call can proceed.
        orCreateSession.expectsVideo = hasCrash;
        orCreateSession.retryAfter = 0L;
        refreshSessionFile(orCreateSession);
        SessionRegistry.persistConfig(orCreateSession);
    }

    /**
     * Stops the session from waiting for a video and clears its back-off, so the next
     * processSession call can schedule the upload on the data file alone.
     */
    public void resetSession(String str) {
        if (isSessionBlocked(str)) {
            return;
        }
        SessionConfig sessionConfig = findSession(str);
        if (sessionConfig != null) {
            sessionConfig.expectsVideo = false;
            sessionConfig.retryAfter = 0L;
            SessionRegistry.persistConfig(sessionConfig);
        }
    }

    /**
     * Marks parts of a session for re-sending, after taking progress from the registry record.
     */
    public void updateFlags(String sessionId, boolean resendData, boolean resendVideo) {
        UploadSession sessionRecord = SessionRegistry.findRecord(sessionId);
        if (sessionRecord != null && sessionRecord.cancelled) {
            return;
        }
        SessionConfig sessionConfig = findSession(sessionId);
        if (sessionConfig == null) {
            return;
        }
        if (sessionRecord != null) {
            sessionRecord.copyProgressTo(sessionConfig);
        }
        // The flags are OR-ed, so a call passing false never clears a request already set.
        sessionConfig.resendData = resendData || sessionConfig.resendData;
        sessionConfig.resendVideo = resendVideo || sessionConfig.resendVideo;
        sessionConfig.lastError = null;
        sessionConfig.dataAttempts = 0;
        sessionConfig.videoAttempts = 0;
        sessionConfig.retryAfter = 0L;
        SessionRegistry.recordState(sessionId, new SessionLogMessage(null, 9));
        // State 5 is one of the states processSession does not schedule from, and setState also
        // persists the config.
        setState(5, sessionId);
    }

    @Override
    public String toString() {
        // Only kind 8 has custom output, for example "SManager{ index:0 => a ; index:1 => b ;
        // index:2 => c ;  }".
        switch (this.kind) {
            case 8:
                String[] ids = (String[]) this.holder;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < ids.length; i++) {
                    sb.append("index:");
                    sb.append(i);
                    sb.append(" => ");
                    sb.append(ids[i]);
                    sb.append(" ; ");
                }
                return "SManager{ " + sb.toString() + " }";
            default:
                return super.toString();
        }
    }

    /**
     * Makes sure a cached config exists for the record and refreshes it from the record. A null
     * record, or a record with a null or empty id, returns null.
     */
    public SessionConfig getOrCreateRecord(UploadSession uploadSession) {
        String id;
        ConcurrentHashMap map = (ConcurrentHashMap) this.store;
        if (uploadSession == null || (id = uploadSession.localSessionId) == null || id.isEmpty()) {
            return null;
        }
        SessionConfig sessionConfig = (SessionConfig) map.get(id);
        if (sessionConfig == null) {
            sessionConfig = new SessionConfig(uploadSession.createdAt, id);
            map.put(id, sessionConfig);
        }
        uploadSession.fillConfig(sessionConfig);
        refreshSessionFile(sessionConfig);
        // Filter-4 files in the session directory are cleared each time a record is taken up here,
        // as attachBackendSession also does.
        deleteFilesIn(sessionConfig.sessionDir);
        return sessionConfig;
    }

    @Override
    public Object createWrapper() {
        // The store is an exception report whose throwable is a ComponentBuilder supplying the
        // Context, and the holder's wrapper is wrapped together with it.
        Context context = ((ComponentBuilder) ((UnhandledExceptionReport) this.store).throwable).context;
        Object wrappedValue = ((WrappedValueSource) this.holder).createWrapper();
        return new WrappedValue(context, (ValueHolder) wrappedValue);
    }

    public SessionConfig getOrCreateSession(String sessionId) {
        SessionConfig existing = findSession(sessionId);
        if (existing != null) {
            return existing;
        }
        SessionConfig sessionConfig = new SessionConfig(System.currentTimeMillis(), sessionId);
        // putIfAbsent lets concurrent callers for a new id all receive the same config instance.
        SessionConfig raced = (SessionConfig) ((ConcurrentHashMap) this.store).putIfAbsent(sessionId, sessionConfig);
        return raced == null ? sessionConfig : raced;
    }

    // Turns one "logcat -v epoch" line into an entry positioned on the session timeline
    public static JSONObject parseLogLine(long start, long end, long duration, String[] parts) {
        try {
            // The line is split into at most five fields, so parts[4] keeps the tag and message
            // with their spaces intact; any shorter line is dropped.
            if (parts.length < 5) {
                return null;
            }
            // Epoch seconds become milliseconds, for example "12.3456" becomes 12346.
            long timestamp = Math.round(Double.parseDouble(parts[0]) * 1000.0d);
            if (timestamp >= start && timestamp <= end) {
                long offset = timestamp - start;
                long span = end - start;
                // When the real span is longer than duration, offsets are scaled down to fit. For
                // example, with start 10000, end 30000 and duration 10000, an offset of 5000
                // becomes 2500 ms, or 2.5; otherwise the offset is used as is.
                float timeLine = (float) ((duration > 0 && span > duration ? (double) offset * duration / span : offset) / 1000.0);
                JSONObject entry = new JSONObject();
                entry.put("timeLine", timeLine);
                entry.put("level", parts[3].toLowerCase(Locale.ENGLISH));
                // The tag is the text before the first colon and the message is everything after
                // it, including its leading space; without a colon the tag is empty.
                int colon = parts[4].indexOf(":");
                if (colon >= 0) {
                    entry.put("tag", parts[4].substring(0, colon));
                    entry.put("message", parts[4].substring(colon + 1));
                } else {
                    entry.put("tag", "");
                    entry.put("message", parts[4]);
                }
                return entry;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes and returns the tags for one session, or every tag when the id is null. When nothing
     * is taken, the shared empty list is returned.
     */
    public List takeMatching(String str) {
        kotlin.collections.ArrayDeque slidingDeque = (kotlin.collections.ArrayDeque) this.store;
        ReentrantLock reentrantLock = (ReentrantLock) this.holder;
        reentrantLock.lock();
        List result = EmptyItems.INSTANCE;
        ArrayList arrayList;
        try {
            if (str == null) {
                // The lock is reentrant, so taking it again here only raises its hold count; the
                // inner and outer finally blocks release it once each.
                reentrantLock.lock();
                try {
                    if (slidingDeque.isEmpty()) {
                        return result;
                    }
                    result = CollectionUtils.copyToList(slidingDeque);
                    slidingDeque.clear();
                } finally {
                    reentrantLock.unlock();
                }
                return result;
            }
            if (slidingDeque.isEmpty()) {
                return result;
            }
            // Matching tags are removed through the iterator while the lock is held, so they keep
            // their queue order in the result.
            arrayList = new ArrayList();
            Iterator it = slidingDeque.iterator();
            while (it.hasNext()) {
                PendingTag pendingTag = (PendingTag) it.next();
                if (Preconditions.areEqual(pendingTag.localSessionId, str)) {
                    arrayList.add(pendingTag);
                    it.remove();
                }
            }
        } finally {
            reentrantLock.unlock();
        }
        return arrayList;
    }

    /**
     * Wraps the record and value i in a pipeline step and has SessionRegistry create the record
     * for the session id and file. IOException reaches the caller.
     */
    public UploadSession commitRecord(SessionRecord record, int i) throws IOException {
        String sessionId = record.sessionId;
        File file = record.file;
        VideoPipelineStep request = new VideoPipelineStep(record, i);
        return SessionRegistry.createRecord(sessionId, file, request);
    }
}
