/*
 * Packs many small deferred actions into a single Runnable: the int kind picks a switch case in
 * run, and the untyped first and second fields carry that case's two operands, cast to whatever
 * types the case expects. Every call to run performs only the action for that kind. Nothing in the
 * instance changes after construction, so running it twice repeats the action. Kinds 0 to 28 have
 * their own cases, and any other value falls into the default, which reports a print outcome from
 * an exception. Operands of the wrong type for the chosen kind fail with ClassCastException only
 * when run executes, not at construction.
 */
package unnamed;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.print.PrintJob;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brarerio.go.MainActivity;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.messaging.ImageDownload;
import com.google.firebase.perf.config.DeviceCacheManager;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.v1.TraceMetric;
import com.uxcam.screenshot.screenshotTaker.OcclusionReadyCallback;

import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver;

import id.flutter.flutter_background_service.BackgroundService;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin;
import io.flutter.plugins.firebase.storage.FlutterFirebaseStoragePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public final class DispatchRunnable2 implements Runnable
{
    /**
     * Chooses the switch case in run and is fixed at construction.
     */
    public final int kind;
    /**
     * First operand for the chosen case, usually the object acted on; its real type depends on
     * kind.
     */
    public final Object first;
    /**
     * Second operand, for example a Runnable for kind 0 or a JSONObject for kind 3.
     */
    public final Object second;

    public DispatchRunnable2(final int kind, final Object first, final Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
    
    /**
     * Same as the three-argument constructor with kind moved last; the first parameter is ignored
     * and not stored.
     */
    public DispatchRunnable2(final Object ignored, final Object first, final Object second, final int kind) {
        this.kind = kind;        
        this.first = first;
        this.second = second;
    }   
    
    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final AlarmEffectWorker worker = (AlarmEffectWorker) this.first;
                final Runnable runnable = (Runnable) this.second;
                // The runnable runs after the hook even when the hook threw, provided
                // SdkHelpers.wrapFailure returns instead of throwing.
                try {
                    worker.preRunHook.invoke();
                } catch (Throwable failure) {
                    SdkHelpers.wrapFailure(failure);
                }
                runnable.run();
                break;
            }
            case 1: {
                AlarmEffect effect = (AlarmEffect) this.second;
                // Only the second operand is used here. A failing effect is logged under the tag
                // AlarmEffectWorker rather than thrown, and a failure inside logging itself goes
                // to SdkHelpers.wrapFailure, so an effect's exception does not leave run directly.
                try {
                    effect.run();
                } catch (Throwable failure) {
                    try {
                        Log.e("AlarmEffectWorker", "A ride-alarm effect failed", failure);
                    } catch (Throwable logFailure) {
                        SdkHelpers.wrapFailure(logFailure);
                    }
                }
                break;
            }
            case 2:
                AppStartTrace.a((AppStartTrace) this.first, (TraceMetric.Builder) this.second);
                break;
            case 3:
                BackgroundService.a((BackgroundService) this.first, (JSONObject) this.second);
                break;
            case 4: {
                final HostActivity owner = (HostActivity) this.first;
                final OnBackPressedDispatcher dispatcher = (OnBackPressedDispatcher) this.second;
                // The new observer gets variant 0, the dispatcher and the activity, and is then
                // registered for the activity's lifecycle events.
                owner.getLifecycle().addObserver(new ActivityLifecycleObserver(0, dispatcher, owner));
                break;
            }
            case 5:
                ConnectivityBroadcastReceiver.b((ConnectivityBroadcastReceiver) this.first, (List) this.second);
                break;
            case 6:
                CrashlyticsCore.h((CrashlyticsCore) this.first, (Map) this.second);
                break;
            case 7:
                CrashlyticsCore.c((CrashlyticsCore) this.first, (Throwable) this.second);
                break;
            case 8:
                CrashlyticsCore.d((CrashlyticsCore) this.first, (String) this.second);
                break;
            case 9: {
                final HandlerThreadRunner runner = (HandlerThreadRunner) this.first;
                final RunnerTask task = (RunnerTask) this.second;
                // Order matters: onStart runs before the task is stored as the runner's queue, and
                // the listener runs only after that store, so it sees the new task.
                task.onStart.run();
                runner.queue = task;
                runner.listener.run();
                break;
            }
            case 10: {
                final RunnerPool pool = (RunnerPool) this.first;
                final HandlerThreadRunner finished = (HandlerThreadRunner) this.second;
                // All pool bookkeeping happens under the pool's monitor, so the moves between
                // activeRunners and idleRunners, the key-map removal and the rescheduling form one
                // step for other code synchronized on the pool.
                synchronized (pool) {
                    // Snapshot of the runners that were idle before this one finished; taking it
                    // before the add means finished is normally scheduled by the explicit call
                    // below rather than again by the loop.
                    final HashSet set = new HashSet<>(pool.idleRunners);
                    pool.activeRunners.remove(finished);
                    pool.idleRunners.add(finished);
                    final RunnerTask task = finished.queue;
                    TaskScope scope;
                    // Drop the key mapping unless the task's scope is still active.
                    if (task == null || (scope = task.scope) == null || !((ScopeState) scope.state).isActive()) {
                        // finished.queue is read fresh at each use; a null task, or a task whose
                        // key() is null, leaves runnersByKey untouched.
                        final RunnerTask current = finished.queue;
                        if ((current != null ? current.key() : null) != null) {
                            final HashMap runnersByKey = pool.runnersByKey;
                            final RunnerTask latest = finished.queue;
                            runnersByKey.remove(latest != null ? latest.key() : null);
                        }
                    }
                    // The finished runner is offered work first, then every runner from the
                    // snapshot, in HashSet iteration order.
                    pool.schedule(finished);
                    for (final HandlerThreadRunner idle : (HashSet<HandlerThreadRunner>) set) {
                        pool.schedule(idle);
                    }
                }
                break;
            }
            case 11:
                DefaultFirebaseAppCheck.a((DefaultFirebaseAppCheck) this.first, (AppCheckToken) this.second);
                break;
            case 12:
                DefaultFirebaseAppCheck.g((DefaultFirebaseAppCheck) this.first, (TaskCompletionSource) this.second);
                break;
            case 13:
                ViewBoundsHelper.getBoundsOnScreen((View) this.first, (Rect) this.second);
                break;
            case 14: {
                final SeekTransition effect = (SeekTransition) this.first;
                final ViewGroup container = (ViewGroup) this.second;
                final ArrayList infos = effect.transitionInfos;
                final int size = infos.size();
                int index = 0;
                // Applies each transition's final state to its fragment's view inside the
                // container, in list order. size is read once, so items added during the loop are
                // not visited, and fragments whose getView() returns null are skipped.
                while (index < size) {
                    Object item = infos.get(index);
                    index++;
                    FragmentOperation operation = (FragmentOperation) ((TransitionInfo) item).operation;
                    View view = operation.fragment.getView();
                    if (view != null) {
                        SharedHelpers.applyState(operation.finalState, view, container);
                    }
                }
                break;
            }
            case 15:
                DeviceCacheManager.a((DeviceCacheManager) this.first, (Context) this.second);
                break;
            case 16: {
                final String name = (String) this.first;
                // The operands go in reverse order: the name is this runnable's first operand but
                // the call's second argument.
                FlutterFirebaseCorePlugin.m((TaskCompletionSource) this.second, name);
                break;
            }
            case 17:
                FlutterFirebaseCrashlyticsPlugin.n((FlutterFirebaseCrashlyticsPlugin) this.first, (String) this.second);
                break;
            case 18:
                FlutterFirebaseMessagingBackgroundService.a((Intent) this.first, (CountDownLatch) this.second);
                break;
            case 19:
                FlutterFirebasePerformancePlugin.h((Callback2) this.first, (FlutterFirebasePerformancePlugin) this.second);
                break;
            case 20:
                FlutterFirebaseStoragePlugin.c((TaskCompletionSource) this.first, (FlutterFirebaseStoragePlugin) this.second);
                break;
            case 21: {
                final OcclusionRectRequester requester = (OcclusionRectRequester) this.first;
                final OcclusionReadyCallback callback = (OcclusionReadyCallback) this.second;
                // Asks the Dart side, over the host's method channel, for occlusion rects with no
                // arguments; the reply goes to an OcclusionRectsResult that holds both the
                // requester and the callback.
                requester.host.channel.invokeMethod("requestOcclusionRects", null, new OcclusionRectsResult(requester, callback));
                break;
            }
            case 22: {
                final DecorFrameTracker tracker = (DecorFrameTracker) this.first;
                final FrameListener listener = (FrameListener) this.second;
                // Sets up the mutable holders that the frame callback shares: lastValue starts at
                // -1 and currentValue at the tracker settings' initialValue, while firstCount,
                // secondCount and flag keep their holders' initial values.
                final int initialValue = tracker.settings().initialValue;
                final IntHolder firstCount = new IntHolder();
                final IntHolder lastValue = new IntHolder();
                lastValue.value = -1;
                final IntHolder currentValue = new IntHolder();
                currentValue.value = initialValue;
                final IntHolder secondCount = new IntHolder();
                final BooleanHolder flag = new BooleanHolder();
                final ObjectHolder callbackHolder = new ObjectHolder(0);
                // The callback keeps a reference to its own holder so it can re-post itself.
                callbackHolder.value = new FrameCounterCallback(firstCount, tracker, flag, currentValue, secondCount, lastValue, listener, callbackHolder);
                // Nothing is counted until the handler runs the posted wrapper (variant 1), which
                // reaches the callback through the holder.
                tracker.handler.post(new PostedCallback(callbackHolder, 1));
                break;
            }
            case 23: {
                final ViewGroup decor = (ViewGroup) this.first;
                final FrameLockManager tracker = (FrameLockManager) this.second;
                // The decor may have left the window by the time this runs, so the manager is
                // ensured only for an attached decor; a detached one is skipped silently.
                if (decor.isAttachedToWindow()) {
                    tracker.ensureManager(decor);
                }
                break;
            }
            case 24:
                ((DeferredDispatcher) this.first).deliver((DeferredItem) this.second);
                break;
            case 25:
                ImageDownload.e((ImageDownload) this.first, (TaskCompletionSource) this.second);
                break;
            case 26: {
                final JobService service = (JobInfoSchedulerService) this.first;
                final JobParameters params = (JobParameters) this.second;
                final int classInit = JobInfoSchedulerService.c;
                // needsReschedule is false, so the job scheduler treats this job as done and does
                // not retry it.
                service.jobFinished(params, false);
                break;
            }
            case 27: {
                final MethodChannel.Result result = (MethodChannel.Result) this.first;
                final List values = (List) this.second;
                final int classInit = MainActivity.classInitTrigger;
                // Delivers the list as the Flutter call's success value; a Throwable from success
                // goes to SdkHelpers.wrapFailure instead of leaving run.
                try {
                    result.success(values);
                } catch (Throwable failure) {
                    SdkHelpers.wrapFailure(failure);
                }
                break;
            }
            case 28: {
                final CrashReporter tracker = (CrashReporter) this.first;
                final boolean[] pending = (boolean[]) this.second;
                final PrintResultListener listener = tracker.listener;
                final PrintJob printJob = tracker.printJob;
                int state;
                // With no print job, the state is taken as 6, so the listener gets false and the
                // message Unable to print.
                if (printJob == null) {
                    state = 6;
                } else {
                    state = printJob.getInfo().getState();
                }
                // 5 = completed, 7 = cancelled, 6 = failed
                if (state == 5) {
                    listener.onResult(tracker, true, null);
                    pending[0] = false;
                } else if (state == 7) {
                    listener.onResult(tracker, false, null);
                    pending[0] = false;
                } else if (state == 6) {
                    listener.onResult(tracker, false, "Unable to print");
                    pending[0] = false;
                }
                break;
            }
            default: {
                // Every kind outside 0 to 28 lands here, and its operands are read as a
                // CrashReporter and an Exception.
                final CrashReporter tracker = (CrashReporter) this.first;
                final Throwable error = (Exception) this.second;
                final PrintResultListener listener = tracker.listener;
                final PrintJob printJob = tracker.printJob;
                // Success is true only when a print job exists and isCompleted() returns true; the
                // exception's message, which may be null, is passed along as the text.
                listener.onResult(tracker, printJob == null || !printJob.isCompleted() ? false : true, error.getMessage());
                break;
            }
        }
    }
}
