/*
 * Deferred task whose int kind selects, in run, which of 26 bodies executes and how its three
 * Object slots are cast. Many kinds hand the slots to a static method of a Firebase or Flutter
 * plugin class; others finish fragment transitions, load emoji fonts, collect process exit
 * reasons, drive session uploads under per-session locks or write a checkpoint. run casts the
 * slots for the chosen case, so their types must match it or a ClassCastException is thrown when
 * the task runs.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.brarerio.go.MainActivity;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.messaging.EnhancedIntentService;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.uxcam.screenaction.log.Verbose;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;
import io.flutter.plugins.firebase.performance.HttpMetricOptions;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;

// Runs one of several deferred tasks; kind selects the task and how the three arguments are read.
public final class TaskRunnable3 implements Runnable {
    /**
     * Values 0 to 24 have their own case; any other value falls to the default, which writes a
     * checkpoint.
     */
    public final int kind;
    /**
     * Roles differ per case, so whatever is passed as owner, input and extra must match the casts
     * of the case for kind.
     */
    public final Object owner, extra, input;



    /**
     * The argument order is owner, input, extra, so input comes before extra here.
     */
    public TaskRunnable3(Object owner, Object input, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.extra = extra;
    }



    /**
     * Fixes kind 10, whose case passes the String input first, then the callback and the plugin,
     * to FlutterFirebasePerformancePlugin.g.
     */
    public TaskRunnable3(String input, Callback2 owner, FlutterFirebasePerformancePlugin extra) {
        this.kind = 10;
        this.input = input;
        this.owner = owner;
        this.extra = extra;
    }



    /**
     * Fixes kind 24: the session id goes to input and the Context to extra, as that case reads
     * them.
     */
    public TaskRunnable3(EglCore owner, Context extra, String input) {
        this.kind = 24;
        this.owner = owner;
        this.extra = extra;
        this.input = input;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        switch (kind) {
            // Cases 0, 1, 5 to 11 and 16 to 19 only cast the three slots and forward them to a
            // static method of the named class.
            case 0:
                ConfigGetParameterHandler.a((BiConsumer) this.owner, (String) this.input, (ConfigContainer) this.extra);
                return;
            case 1:
                CrashlyticsCore.i((CrashlyticsCore) this.owner, (Throwable) this.input, (Map) this.extra);
                return;
            case 2:
                ViewGroup viewGroup = (ViewGroup) this.owner;
                View view = (View) this.input;
                FragmentContainerHolder fragmentContainerHolder = (FragmentContainerHolder) this.extra;
                // A null container or holder throws before any transition state changes.
                NullChecks.checkNotNullParameter(viewGroup, "$container");
                NullChecks.checkNotNullParameter(fragmentContainerHolder, "this$0");
                // The view's transition is ended on the container before the pending operation is
                // told the transition finished.
                viewGroup.endViewTransition(view);
                ((FragmentOperation) fragmentContainerHolder.operations.operation).onTransitionEnd(fragmentContainerHolder);
                return;
            case 3:
                FragmentOperation fragmentOperation = (FragmentOperation) this.owner;
                FragmentOperation fragmentOperation2 = (FragmentOperation) this.input;
                TransitionInfo transitionInfo = (TransitionInfo) this.extra;
                Fragment inFragment = fragmentOperation.fragment;
                Fragment outFragment = fragmentOperation2.fragment;
                boolean isPop = transitionInfo.isPop;
                TransitionHelper transitionCallback = TransitionHelper.DEFAULT;
                NullChecks.checkNotNullParameter(inFragment, "inFragment");
                NullChecks.checkNotNullParameter(outFragment, "outFragment");
                // On a pop the outgoing fragment's enter-transition callback is read, otherwise
                // the incoming fragment's.
                if (isPop) {
                    outFragment.getEnterTransitionCallback();
                } else {
                    inFragment.getEnterTransitionCallback();
                }
                return;
            case 4:
                ComponentBuilder apkUpdateDownloader = (ComponentBuilder) this.owner;
                AnalyticsUtils mtcsContext = (AnalyticsUtils) this.input;
                ThreadPoolExecutor threadPoolExecutor2 = (ThreadPoolExecutor) this.extra;
                try {
                    Context context = apkUpdateDownloader.context;
                    // A null config becomes a RuntimeException so the missing-provider case takes
                    // the same path as any load failure.
                    LoaderConfig createFlags = AppHelper.createEmojiConfig(context);
                    if (createFlags != null) {
                        EmojiLoader emojiLoader = (EmojiLoader) createFlags.loader;
                        // The executor is assigned under the loader's lock before load is called.
                        synchronized (emojiLoader.lock) {
                            emojiLoader.executor = threadPoolExecutor2;
                        }
                        createFlags.loader.load(new ExecutorShutdownCallback(mtcsContext, threadPoolExecutor2));
                    } else {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                } catch (Throwable th) {
                    // Any Throwable, including the missing-provider one, is reported to the
                    // failure callback and the executor is shut down.
                    mtcsContext.onFailure(th);
                    threadPoolExecutor2.shutdown();
                }
                return;
            case 5:
                EnhancedIntentService.a((EnhancedIntentService) this.owner, (Intent) this.input, (TaskCompletionSource) this.extra);
                return;
            case 6:
                FlutterFirebaseCorePlugin.n((FlutterFirebaseCorePlugin) this.owner, (FirebaseApp) this.input, (TaskCompletionSource) this.extra);
                return;
            case 7:
                FlutterFirebaseCrashlyticsPlugin.d((FlutterFirebaseCrashlyticsPlugin) this.owner, (Map) this.input, (TaskCompletionSource) this.extra);
                return;
            case 8:
                FlutterFirebaseCrashlyticsPlugin.a((FlutterFirebaseCrashlyticsPlugin) this.owner, (TaskCompletionSource) this.input, (FirebaseApp) this.extra);
                return;
            case 9:
                FlutterFirebaseMessagingPlugin.p((FlutterFirebaseMessagingPlugin) this.owner, (Map) this.input, (TaskCompletionSource) this.extra);
                return;
            case 10:
                FlutterFirebasePerformancePlugin.g((String) this.input, (Callback2) this.owner, (FlutterFirebasePerformancePlugin) this.extra);
                return;
            case 11:
                FlutterFirebasePerformancePlugin.e((HttpMetricOptions) this.owner, (Callback2) this.input, (FlutterFirebasePerformancePlugin) this.extra);
                return;
            case 12:
                TtsManager ttsManager = (TtsManager) this.owner;
                String finalFinishReason = (String) this.input;
                Object obj = this.extra;
                MethodChannel methodChannel = ttsManager.channel;
                // input names the channel method and extra is its argument; with no channel the
                // call is skipped without error.
                if (methodChannel != null) {
                    methodChannel.invokeMethod(finalFinishReason, obj);
                    return;
                }
                return;
            case 13:
                Activity activity = (MainActivity) this.owner;
                ExitReasonCollector exitReasonCollector = (ExitReasonCollector) this.input;
                MethodChannel.Result result = (MethodChannel.Result) this.extra;
                int stateFlag = MainActivity.stateFlag;
                Object emptyList = EmptyItems.INSTANCE;
                Object outcome;
                try {
                    // Below API 30, or when the collecting flag is already true, nothing is
                    // collected and the empty list is used; compareAndSet lets only the caller
                    // that flips the flag from false to true collect.
                    if (Build.VERSION.SDK_INT < 30 || !ExitReasonCollector.collecting.compareAndSet(false, true)) {
                        outcome = emptyList;
                    } else {
                        Object collected;
                        try {
                            collected = exitReasonCollector.collectExitReasons();
                        } catch (Throwable th) {
                            collected = SdkHelpers.wrapFailure(th);
                        }
                        // A failure from collectExitReasons is wrapped and then replaced by the
                        // empty list.
                        outcome = (List) (collected instanceof FailureResult2 ? emptyList : collected);
                    }
                } catch (Throwable th) {
                    outcome = SdkHelpers.wrapFailure(th);
                }
                // A failure caught by the outer handler also becomes the empty list, so
                // exitReasons is always a list when it is handed, on the UI thread, to
                // DispatchRunnable2 kind 27.
                List exitReasons = (List) (!(outcome instanceof FailureResult2) ? outcome : emptyList);
                activity.runOnUiThread(new DispatchRunnable2(activity, result, exitReasons, 27));
                return;
            case 14:
                BookingStep config = (BookingStep) this.owner;
                BookingTask tabIndex = (BookingTask) this.input;
                BookingErrorHandler pushBuilder = (BookingErrorHandler) this.extra;
                Object withName;
                try {
                    // The task runs only when the check returns false; a throw from either invoke
                    // is wrapped, and only then is the error handler called with notice and the
                    // throwable.
                    if (!((Boolean) config.invoke()).booleanValue()) {
                        tabIndex.invoke();
                    }
                    withName = UnitValue.INSTANCE;
                } catch (Throwable th2) {
                    withName = SdkHelpers.wrapFailure(th2);
                }

                Throwable failure = ResultUtils.exceptionOrNull(withName);
                if (failure != null) {
                    pushBuilder.invoke("notice", failure);
                    return;
                }
                return;
            case 15:
                SerializableHolder serializableHolder = (SerializableHolder) this.owner;
                SensitiveViewRegistryImpl sensitiveViewRegistryImpl = (SensitiveViewRegistryImpl) this.input;
                CountDownLatch countDownLatch = (CountDownLatch) this.extra;
                // The value is stored before countDown so a thread waiting on the latch can read
                // it once released; if collectVisibleRects throws, the latch is not counted down
                // here.
                serializableHolder.value = sensitiveViewRegistryImpl.collectVisibleRects();
                countDownLatch.countDown();
                return;
            case 16:
                SessionManager.a((SessionManager) this.owner, (Context) this.input, (PerfSession) this.extra);
                return;
            case 17:
                TransportManager.f((TransportManager) this.owner, (GaugeMetric) this.input, (ApplicationProcessState) this.extra);
                return;
            case 18:
                TransportManager.c((TransportManager) this.owner, (TraceMetric) this.input, (ApplicationProcessState) this.extra);
                return;
            case 19:
                TransportManager.d((TransportManager) this.owner, (NetworkRequestMetric) this.input, (ApplicationProcessState) this.extra);
                return;
            case 20:
                SessionUploader sessionUploader = (SessionUploader) this.owner;
                String notificationMessage = (String) this.input;
                String notificationTitle = (String) this.extra;
                SessionUploadManager sessionUploadManager = sessionUploader.store;
                // A lock per session id serializes work on that session; finally releases it on
                // every return and on exceptions.
                ReentrantLock reentrantLock = SessionRegistry.lockFor(notificationMessage);
                reentrantLock.lock();
                try {
                    // Blocked sessions are left untouched; otherwise a stored session is used or a
                    // new request created, and if both are null the session is removed and a
                    // warning logged instead of marking it terminal with the title from extra.
                    if (!sessionUploadManager.isSessionBlocked(notificationMessage)) {
                        SessionConfig bgUrl2 = sessionUploadManager.findSession(notificationMessage);
                        if (bgUrl2 == null) {
                            bgUrl2 = sessionUploader.uploader.createRequest(notificationMessage);
                        }
                        if (bgUrl2 != null) {
                            sessionUploader.markTerminal(notificationMessage, bgUrl2, notificationTitle);
                        } else {
                            sessionUploadManager.removeSession(notificationMessage);
                            Verbose.debugW(new UploadFlowLogMessage(3, notificationMessage, notificationTitle), Verbose.LogTag.SESSION_UPLOAD);
                        }
                        return;
                    }
                    return;
                } finally {
                    reentrantLock.unlock();
                }
            case 21:
                SessionUploader sessionUploader2 = (SessionUploader) this.owner;
                String videoId = (String) this.input;
                File file = (File) this.extra;
                try {
                    SessionUploadManager sessionUploadManager2 = sessionUploader2.store;
                    sessionUploadManager2.getClass();
                    // The file is registered under the id with the current time; any Exception is
                    // logged as an error and not rethrown.
                    sessionUploadManager2.registerVideo(file, videoId, System.currentTimeMillis());
                    Verbose.debugI(new SessionLogMessage(videoId, 12), Verbose.LogTag.SESSION_UPLOAD);
                    return;
                } catch (Exception e) {
                    Verbose.debugE(new SessionErrorMessage(1, videoId, e), Verbose.LogTag.SESSION_UPLOAD);
                    return;
                }
            case 22:
                SessionUploader sessionUploader3 = (SessionUploader) this.owner;
                String sessionId = (String) this.input;
                UploadDecision userPresence2 = (UploadDecision) this.extra;
                SessionUploadManager sessionUploadManager3 = sessionUploader3.store;
                // The same per-session lock as in case 20 is held for the whole decision below.
                ReentrantLock reentrantLock2 = SessionRegistry.lockFor(sessionId);
                reentrantLock2.lock();
                try {
                    ((SessionRegistry) sessionUploadManager3.holder).getClass();
                    UploadSession uploadSession = SessionRegistry.recordFor(sessionId);
                    // A cancelled record ends the task here, and it also resets the state to 2
                    // when its status parses to 3 and no cancel is pending.
                    if (uploadSession != null && uploadSession.cancelled) {
                        if (UploadSession.parseStatusCode(uploadSession.status) == 3 && !uploadSession.isCancelPending()) {
                            sessionUploadManager3.setState(2, sessionId);
                        }
                        return;
                    }
                    SessionConfig request = sessionUploadManager3.findSession(sessionId);
                    if (request == null) {
                        return;
                    }
                    File file2 = request.sessionDir;
                    // Without a stored directory the default is a folder named after the session
                    // id under FileUtils.getRootUrl(true).
                    File sessionDir = file2 == null ? new File(FileUtils.getRootUrl(true), sessionId) : file2;
                    // The session is removed only when both the record and the directory are
                    // missing; a record alone keeps it.
                    if (uploadSession == null && !sessionDir.isDirectory()) {
                        sessionUploadManager3.removeSession(sessionId);
                        return;
                    }
                    Verbose.debugD(new CallbackAdapter(15, sessionId, userPresence2), Verbose.LogTag.SESSION_UPLOAD);
                    if (uploadSession != null) {
                        // A finished record is only logged, and nothing in the request changes.
                        if (uploadSession.isFinished()) {
                            Verbose.debugD(new CallbackAdapter(16, sessionId, uploadSession), Verbose.LogTag.SESSION_UPLOAD);
                            return;
                        }
                        // A nonzero parsed status overwrites the request state, and the record's
                        // progress is copied into the request before the decision is applied.
                        int state2 = UploadSession.parseStatusCode(uploadSession.status);
                        if (state2 != 0) {
                            request.state = state2;
                        }
                        uploadSession.copyProgressTo(request);
                    }
                    // The budget check comes first, so BUDGET_EXHAUSTED schedules a retry after a
                    // random interval even if its deferred flag is set.
                    if (userPresence2 == UploadDecision.BUDGET_EXHAUSTED) {
                        sessionUploader3.scheduleRetry(sessionId, request, SessionConfig.randomIntervalMillis(), "persisted upload budget exhausted");
                        return;
                    }
                    // Deferred decisions go to handleFailure with the reason Deferred: followed by
                    // the decision's string form.
                    if (userPresence2.deferred) {
                        sessionUploader3.handleFailure(sessionId, request, uploadSession, "Deferred: " + userPresence2, false, false, false);
                        return;
                    }
                    // Example: a record whose status parses to 3 sets request.state to 3 above,
                    // and with a non-deferred decision the stored state is set to 2; any other
                    // state is left as is.
                    if (request.state == 3) {
                        sessionUploadManager3.setState(2, sessionId);
                        return;
                    }
                    return;
                } finally {
                    reentrantLock2.unlock();
                }
            case 23:
                HostActivity hostActivity = (HostActivity) this.owner;
                AvcEncoder avcEncoder = (AvcEncoder) this.input;
                FragmentTransitionManager fragmentTransition2 = (FragmentTransitionManager) this.extra;
                try {
                    // Tagging happens only while the activity is not finishing and its lifecycle
                    // is absent or at least RESUMED.
                    if (!hostActivity.isFinishing()) {
                        LifecycleHandle lifecycle = hostActivity.getLifecycle();
                        if (lifecycle == null || ((LifecycleTracker) lifecycle).state.compareTo(LifecycleState.RESUMED) >= 0) {
                            SessionState sessionState = (SessionState) avcEncoder.sessionState;
                            FragmentTagCandidate fragmentTagCandidate = null;
                            // A screen tag is requested only when the session is ready and no
                            // active fragment name is found, using the session's screen name.
                            if (SessionState.isReady() && EventUtils.getActiveFragmentName(fragmentTransition2) == null) {
                                fragmentTagCandidate = new FragmentTagCandidate(sessionState.getScreenName());
                            }
                            if (fragmentTagCandidate != null) {
                                ((ScreenTaggingCoordinator) avcEncoder.coordinator).requestTag(hostActivity, ScreenType.AUTO_FRAGMENT, TagSource.FRAGMENT_RESUMED, fragmentTagCandidate.screenName, null);
                            }
                        }
                    }
                    return;
                } catch (Throwable th3) {
                    return;
                }
            case 24:
                EglCore videoUploader = (EglCore) this.owner;
                Context context2 = (Context) this.extra;
                String sessionId2 = (String) this.input;
                NullChecks.checkNotNullParameter(videoUploader, "this$0");
                NullChecks.checkNotNullParameter(context2, "$context");
                NullChecks.checkNotNullParameter(sessionId2, "$sessionId");
                Verbose.LogTag logtag = Verbose.LogTag.SESSION_UPLOAD;
                // The debug line is written only when both the verbose and debug flags are on; a
                // logging exception is printed and the upload still runs.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("[TIER-2-DirectCoroutine] Executing delayed direct upload for session ".concat(sessionId2), Verbose.LogLevel.DEBUG, logtag);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                videoUploader.runDirectUpload(context2, sessionId2);
                return;
            default:
                CheckpointManager checkpointManager = (CheckpointManager) this.owner;
                String str = (String) this.input;
                String packageName = (String) this.extra;
                // All three slots are null-checked before writing; input becomes the first and
                // extra the second writeCheckpoint argument.
                NullChecks.checkNotNullParameter(checkpointManager, "this$0");
                NullChecks.checkNotNullParameter(str, "$thresholdReason");
                NullChecks.checkNotNullParameter(packageName, "$localSessionId");
                checkpointManager.writeCheckpoint(str, packageName);
                return;
        }
    }
}
