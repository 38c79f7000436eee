/*
 * Holds an Android Context and uses it for several jobs: wiring an AppComponent's providers,
 * building a LogEntry for an analytics event, starting the upload of a pending session file, and
 * handling an APK update through the system DownloadManager. The update calls form a sequence the
 * caller drives: enqueueDownload returns an id, queryDownloadStatus polls that id,
 * getDownloadedFilePath turns it into a local path, and getApkVersionInfo reports that file's
 * version code next to the installed app's. The instance methods other than onEvent read the
 * context field, so an instance built with the no-argument constructor needs context assigned
 * before they are called.
 */
package unnamed;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import org.json.JSONObject;

public final class ComponentBuilder implements EventListener {
    public Context context;

    public ComponentBuilder(Context context, boolean flag) {
        this.context = context;
    }

    public ComponentBuilder(Context context, ScreenStateHolder config, EnvironmentResolver resolver) {
        this.context = context;
    }

    /**
     * Leaves context null, so buildComponent throws IllegalStateException until the field is
     * assigned.
     */
    public ComponentBuilder() {
    }

    /**
     * Wires the component's providers around the given context.
     */
    public AppComponent buildComponent() {
        Context ctx = this.context;
        if (ctx == null) {
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        // Fields are filled in dependency order: later steps read contextFactory, primaryFactory,
        // defaultProvider and handlerProvider back from result, so moving an assignment below its
        // first read would pass null.
        AppComponent result = new AppComponent();
        result.defaultProvider = ScopedProvider2.wrap(Coroutines2.defaultProvider);

        UxCamViewWrapper wrapper = new UxCamViewWrapper(ctx);
        result.contextFactory = wrapper;

        PrintListener listener = new PrintListener(wrapper, 13);
        ActivityHandler tmpListener = new ActivityHandler(10, wrapper, listener);
        result.handlerProvider = ScopedProvider2.wrap(tmpListener);

        UxCamViewWrapper wrapper2 = result.contextFactory;
        // Both factories share the same wrapper and differ only in the int argument; the 1 variant
        // is kept unwrapped as primaryFactory while the 0 variant is wrapped with ScopedProvider2.
        ProviderFactory pf1 = new ProviderFactory(wrapper2, 1);
        result.primaryFactory = pf1;

        ProviderFactory pf2 = new ProviderFactory(wrapper2, 0);
        Provider secondary = result.secondaryProvider = ScopedProvider2.wrap(pf2);

        ProviderFactory primary = result.primaryFactory;
        // This one provider fills every storage slot below, so ParameterList, ClassRegistry,
        // ProviderBundle and InitContext all receive the same instance.
        Provider storage = ScopedProvider2.wrap(new ActivityHandler(13, primary, secondary));
        result.combinedProvider = storage;

        Base64Codec codec = new Base64Codec(26);
        UxCamViewWrapper wrapper3 = result.contextFactory;
        ParameterList parms = new ParameterList(wrapper3, storage, codec, 23);
        Provider provider = result.defaultProvider;
        Provider handlers = result.handlerProvider;
        ClassRegistry cr = new ClassRegistry(provider, handlers, parms, storage, storage);

        ProviderBundle bundle = new ProviderBundle();
        bundle.contextFactory = wrapper3;
        bundle.handlerProvider = handlers;
        bundle.primaryStorage = storage;
        bundle.parameterList = parms;
        bundle.defaultProvider = provider;
        bundle.secondaryStorage = storage;
        bundle.tertiaryStorage = storage;

        InitContext init = new InitContext(provider, storage, parms, storage, 14);
        // The ClassRegistry, ProviderBundle and InitContext are not stored on result themselves;
        // they are passed only into the provider stored here.
        result.componentProvider = ScopedProvider2.wrap(new ParameterList(cr, bundle, init, 25));

        return result;
    }

    @Override
    public void onEvent(AnalyticsUtils event) {
        // Each event gets its own executor: core size 0 with allowCoreThreadTimeOut lets its
        // single thread exit after 15 idle seconds, and the executor is handed to TaskRunnable3
        // together with this builder and the event.
        NamedThreadFactory threadFactory = new NamedThreadFactory("EmojiCompatInitializer", 1);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new TaskRunnable3(this, event, executor, 4));
    }

    /**
     * Builds a LogEntry from the current local time formatted to milliseconds, a device-derived
     * id, elapsed session seconds, the current screen name, the previous and current session ids
     * and the map as JSON; str and str2 are passed through unchanged.
     */
    public LogEntry createEvent(Map map, String str, String str2) {
        LifecycleManager instance = LifecycleManager.instance;
        String currentSessionId = null;
        if (instance != null) {
            StatusSnapshot state = instance.getStatusSnapshot();
            if (state != null) {
                currentSessionId = state.sessionId;
            }
        }
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        String contextId = DeviceUtils.generateUniqueId(this.context);
        SessionDefaults defaults = SessionDefaults.DEFAULT;
        // Milliseconds become fractional seconds, for example 2500 ms gives 2.5.
        float secondsElapsed = AppHelper.getCoordinator().getSessionStore().elapsedMs() / 1000.0f;
        String str3 = ((StateHolder) AppHelper.getCoordinator().screenshotModule.screenState).getCurrentScreen().screenName;
        // An absent session, with no LifecycleManager instance or no snapshot, is recorded as an
        // empty string rather than null.
        String sessionIdOrEmpty = currentSessionId == null ? "" : currentSessionId;
        Context context = this.context;
        // Creates the shared SessionUploadManager from the preferences file on first use, so later
        // calls reuse the same instance and its holder array.
        if (SessionUploadManager.instance == null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("UXCamPreferences", 0);
            SessionUploadManager.instance = new SessionUploadManager(sharedPreferences);
        }
        SessionUploadManager preferenceHelper = SessionUploadManager.instance;
        String[] sessionIds = (String[]) preferenceHelper.holder;
        String actualPreviousSession = "";
        int sessionIndex = sessionIds.length - 1;
        boolean doesCurrentExist = false;

        // Previous session: the entry before the current one (none when it is first), else the
        // last stored one.
        if (currentSessionId != null) {
            // With holder [a, b, c]: current id b leaves sessionIndex 1 and gives a; current id a
            // gives an empty string; an id not in the array keeps index 2 and gives c. A repeated
            // id resolves to its last occurrence because the loop never breaks.
            for (int i = 0; i < ((String[]) preferenceHelper.holder).length; i++) {
                if (((String[]) preferenceHelper.holder)[i].equals(currentSessionId)) {
                    sessionIndex = i;
                    doesCurrentExist = true;
                }
            }

            if (doesCurrentExist)
                actualPreviousSession = sessionIndex > 0 ? ((String[]) preferenceHelper.holder)[sessionIndex - 1] : "";
            else
                actualPreviousSession = ((String[]) preferenceHelper.holder)[sessionIndex];
        } else
            actualPreviousSession = ((String[]) preferenceHelper.holder)[sessionIndex];

        String previousSessionId = actualPreviousSession;
        // A null map gives an empty JSON object, so the entry always carries a properties object.
        JSONObject jSONObject = map != null ? new JSONObject(map) : new JSONObject();
        long currentTimeMillis = System.currentTimeMillis();
        String str5 = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String appVersion = (String) AppContextHolder.getVersionInfo(this.context).first;
        String bundleId = this.context.getPackageName();
        LogEntry event = new LogEntry(format, str, contextId, str2, secondsElapsed, str3, previousSessionId, sessionIdOrEmpty, jSONObject, currentTimeMillis, appVersion, bundleId);
        return event;
    }

    /**
     * Returns the version code of the APK at {@code path} and of the currently
     * installed copy of this app, or -1 for whichever can't be read.
     */
    public Map getApkVersionInfo(String path) {
        Context ctx = this.context;
        PackageManager pm = ctx.getPackageManager();
        long apk = -1;
        Object wrap;
        // Any Throwable becomes a FailureResult2 marker, which the cast below maps to null so the
        // version stays -1.
        try {
            wrap = pm.getPackageArchiveInfo(path, 0);
        } catch (Throwable th) {
            wrap = SdkHelpers.wrapFailure(th);
        }
        PackageInfo archive = (PackageInfo) (wrap instanceof FailureResult2 ? null : wrap);

        if (archive != null) {
            // API 28 and above read the long version code, which includes the major part; older
            // releases only have the int versionCode.
            if (Build.VERSION.SDK_INT >= 28) {
                apk = archive.getLongVersionCode();
            } else {
                apk = archive.versionCode;
            }
        }

        long installed = -1;
        try {
            wrap = pm.getPackageInfo(ctx.getPackageName(), 0);
        } catch (Throwable th) {
            wrap = SdkHelpers.wrapFailure(th);
        }
        PackageInfo current = (PackageInfo) (wrap instanceof FailureResult2 ? null : wrap);
        if (current != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                installed = current.getLongVersionCode();
            } else {
                installed = current.versionCode;
            }
        }

        Log.i("WayfareUpdate", "apkVersionInfo apk=" + apk + " installed=" + installed);
        // Example: an archive with code 42 and an unreadable installed package give {apk=42,
        // installed=-1}.
        return MapUtils.mapOf(new ObjectPair[]{
                new ObjectPair("apk", apk),
                new ObjectPair("installed", installed)
        });
    }

    /**
     * Finds a pending session file and starts its upload; any exception along the way is logged
     * under the session-upload tag instead of reaching the caller.
     */
    public void uploadSessionFile() {
        try {
            File sessionFile = findSessionUploadFile();
            if (sessionFile != null) {
                NetworkProvider downloadFileOperations = new NetworkProvider();
                FileOperations apkDownloadManager = new FileOperations(0);
                NetworkProvider validatorProvider = new NetworkProvider();
                FileTypeResolver urlValidator = new FileTypeResolver();
                FileOperations urlValidatorImpl = new FileOperations(0);
                LazyValue companion = FileTrackerImpl.cachedScope;
                FileTrackerImpl registryImpl = FileUtils.getFileTracker();
                BridgeHelper zeroListener = new BridgeHelper(17, false);
                // The upload config is looked up by the name of the file's parent folder.
                zeroListener.s3Config = DefaultUploadServiceExecutor.storedForms(SessionRegistry.findRecord(sessionFile.getParentFile().getName()));
                FileUploader downloadFileUploader = new FileUploader(downloadFileOperations, apkDownloadManager, urlValidator, urlValidatorImpl, null, registryImpl, zeroListener);
                FileTrackerImpl fileTracker = FileUtils.getFileTracker();
                Context ctx = this.context;
                fileTracker.addFile(sessionFile);

                downloadFileUploader.startUpload(ctx, sessionFile);
            }
        } catch (Exception e) {
            Verbose.debugE(new FailureMessage(16, e), Verbose.LogTag.SESSION_UPLOAD);
        }
    }

    /**
     * Returns the first file in the session upload folder accepted by SessionFileFilter, or null
     * when there is no folder path, the path is not an existing directory, or nothing matches.
     */
    public static File findSessionUploadFile() {
        String currentSessionRootFolder = null;
        LifecycleManager instance = LifecycleManager.instance;
        if (instance != null) {
            currentSessionRootFolder = ((SessionFolderProvider) instance.folderProvider.getValue()).getRootFolder();
        }
        // A null root folder, when there is no LifecycleManager, is still passed on; only a null
        // result from getPath stops the search.
        String sessionUploadFolder = FileUtils.getPath(currentSessionRootFolder);
        if (sessionUploadFolder == null) {
            Verbose.debugW(new SessionLogMessage(currentSessionRootFolder, 17), Verbose.LogTag.SESSION_UPLOAD);
            return null;
        }
        File sessionRootFile = new File(sessionUploadFolder);
        if (!sessionRootFile.exists() || !sessionRootFile.isDirectory()) {
            Verbose.debugW(new SessionLogMessage(sessionUploadFolder, 18), Verbose.LogTag.SESSION_UPLOAD);
            return null;
        }
        File[] files = sessionRootFile.listFiles(new SessionFileFilter());

        // listFiles gives null on an I/O error, which is handled like an empty folder; with
        // several matches the pick follows listFiles order, which the file system does not
        // guarantee.
        if (files != null && files.length > 0) {
            return files[0];
        } else {
            return null;
        }
    }

    /**
     * Enqueues the APK download using the system DownloadManager, replacing any
     * earlier downloaded file, and returns the download id.
     */
    public long enqueueDownload(String path) {
        Context ctxWrapper = this.context;
        DownloadManager dm = this.getDownloadManager();
        // Throws instead of returning an id when the download service is missing.
        if (dm == null) {
            throw new IllegalStateException("DownloadManager unavailable");
        }
        try {
            // The old file is deleted first so the new download can take the same fixed name in
            // the app's external Downloads folder; a failure here is swallowed and the enqueue
            // still goes ahead.
            File existing = new File(ctxWrapper.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "wayfare_update.apk");
            if (existing.exists()) {
                existing.delete();
            }
        } catch (Throwable th) {
            SdkHelpers.wrapFailure(th);
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(path));
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle("Wayfare update");
        request.setDescription("Downloading the latest version…");
        request.setNotificationVisibility(1);
        // Metered and roaming networks are both allowed, so the download doesn't wait for an
        // unmetered connection.
        request.setAllowedOverMetered(true);
        request.setAllowedOverRoaming(true);
        request.setDestinationInExternalFilesDir(ctxWrapper, Environment.DIRECTORY_DOWNLOADS, "wayfare_update.apk");

        long id = dm.enqueue(request);
        Object wrap2;
        // The host is parsed only for the log line; a parse failure logs host=null and does not
        // change the returned id.
        try {
            wrap2 = Uri.parse(path).getHost();
        } catch (Throwable th) {
            wrap2 = SdkHelpers.wrapFailure(th);
        }

        Log.i("WayfareUpdate", "enqueue id=" + id + " host=" + String.valueOf(wrap2 instanceof FailureResult2 ? null : wrap2));
        return id;
    }

    /**
     * Returns null rather than throwing when the lookup gives anything other than a
     * DownloadManager; callers treat null as unavailable, with enqueueDownload throwing and the
     * query methods returning their fallbacks.
     */
    public DownloadManager getDownloadManager() {
        Context ctx = this.context;
        Object systemService = ctx.getSystemService("download");
        return systemService instanceof DownloadManager ? (DownloadManager) systemService : null;
    }

    /**
     * Filesystem path of a download's local file, or null. Converts the
     * download's local URI to a plain path.
     */
    public String getDownloadedFilePath(long downloadId) throws IOException {
        String nullable;
        DownloadManager dm = this.getDownloadManager();
        if (dm == null) {
            return null;
        }
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
        // On a Throwable the cursor is closed by closeFinally and the error rethrown; on normal
        // completion it is closed after the try.
        try {
            if (c.moveToFirst()) {
                String asString = c.getString(c.getColumnIndexOrThrow("local_uri"));
                if (asString == null) {
                    nullable = null;
                } else {
                    Uri fileUri = Uri.parse(asString);
                    nullable = fileUri.getPath();
                }
            } else {
                nullable = null;
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Preconditions.closeFinally(c, th);
            }
        }
        c.close();
        return nullable;
    }

    /**
     * Read-only status/progress for a download, keyed by its id. Returns status
     * ({@code DownloadManager.STATUS_*}), bytes so far, total size and reason;
     * a failed status when the download can't be found.
     */
    public Map queryDownloadStatus(long downloadId) throws IOException {
        // Fallback used when the service is missing or no row matches the id: status failed, 0
        // bytes so far, total -1 and reason -1.
        ObjectPair[] p1 = new ObjectPair[]{new ObjectPair("status", DownloadManager.STATUS_FAILED),
                new ObjectPair("bytesSoFar", (long) 0), new ObjectPair("totalBytes", (long) -1),
                new ObjectPair("reason", (int) -1)};
        Map missing = MapUtils.mapOf(p1);
        DownloadManager dm = this.getDownloadManager();
        if (dm == null) {
            return missing;
        }
        Cursor c = dm.query(new DownloadManager.Query().setFilterById(downloadId));
        Map result;
        try {
            if (!c.moveToFirst()) {
                Log.w("WayfareUpdate", "query id=" + downloadId + ": no row (download gone) → FAILED");
                result = missing;
            } else {
                int snap = c.getInt(c.getColumnIndexOrThrow("status"));
                long bytesSoFar = c.getLong(c.getColumnIndexOrThrow("bytes_so_far"));
                long snap2 = c.getLong(c.getColumnIndexOrThrow("total_size"));
                int snap3 = c.getInt(c.getColumnIndexOrThrow("reason"));

                // Only the successful and failed states are logged, so repeated polls of a running
                // download produce no log lines.
                if (snap == DownloadManager.STATUS_SUCCESSFUL || snap == DownloadManager.STATUS_FAILED) {
                    Log.i("WayfareUpdate", "query id=" + downloadId + " status=" + snap + " reason=" + snap3 +
                            " bytes=" + bytesSoFar + "/" + snap2);
                }
                // Values are returned as read from the cursor, so total_size can be -1 while the
                // size is still unknown.
                result = MapUtils.mapOf(new ObjectPair[]{new ObjectPair("status", snap), new ObjectPair("bytesSoFar", bytesSoFar),
                        new ObjectPair("totalBytes", snap2), new ObjectPair("reason", snap3)});
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Preconditions.closeFinally(c, th);
            }
        }
        c.close();
        return result;
    }
}
