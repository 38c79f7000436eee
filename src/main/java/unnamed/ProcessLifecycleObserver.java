/*
 * Derives whether the process is in the foreground or background from Application activity
 * callbacks and publishes each change. Started and resumed activities are tracked by identity. Any
 * start or resume sets FOREGROUND and cancels a pending background task, while the last stop,
 * pause or destroy leads to scheduleBackground, which reports BACKGROUND once nothing is started
 * or resumed and no sooner than 700 ms after the last pause. Changes go to visibilityState and,
 * when set, to the visibility listener, and activity events fan out to activityObservers.
 * ensureApplication guards registration with a compare-and-set state machine.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.uxcam.screenaction.log.Verbose;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public final class ProcessLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public static final Object LOCK = new Object();
    public static volatile ProcessLifecycleObserver instance;
    /**
     * Wall-clock source whose values become the reported transition times and lastStoppedAtMs.
     */
    public final WallClock clock;
    /**
     * Separate clock used only for lastPausedAtMs and the 700 ms background deadline, so that
     * delay is measured on one timeline.
     */
    public final ElapsedClock elapsedRealtime;
    public final Handler mainHandler;
    public final AtomicReference applicationProvider;
    public final AtomicReference application;
    public final AtomicReference visibilityListener;
    /**
     * Last published snapshot; its sequence seeds the next one, so sequences rise by one per
     * change.
     */
    public final AtomicReference pendingVisibility;
    public final AtomicReference state;
    public final CopyOnWriteArraySet activityObservers;
    /**
     * One-shot listeners run on the next resume; the field is typed as Object and cast to Iterable
     * there, and it starts as EmptyItems.INSTANCE.
     */
    public Object nextResumeListeners;
    /**
     * Identity-based set, so activities are matched by reference even if an Activity class
     * overrides equals.
     */
    public final Set startedActivities;
    /**
     * Resumed activities in resume order, the last being the most recent; onActivityResumed moves
     * a re-resumed activity to the end instead of duplicating it.
     */
    public final CopyOnWriteArrayList resumedActivities;
    /**
     * Delayed background task posted by scheduleBackground, or null when none is pending.
     */
    public DispatchRunnable pendingStopTask;
    /**
     * Elapsed time when the resumed list last became empty; cleared on resume.
     */
    public Long lastPausedAtMs;
    /**
     * Wall time when the started set last became empty; cleared on start or resume and used as the
     * background transition time.
     */
    public Long lastStoppedAtMs;
    public final StateCell visibilityState;
    public final StateReader visibilityPublisher;

    public ProcessLifecycleObserver(kotlin.jvm.functions.Function0 function0) {
        WallClock clock = WallClock.INSTANCE;
        ElapsedClock elapsedRealtime = ElapsedClock.INSTANCE;

        this.mainHandler = new Handler(Looper.getMainLooper());
        this.clock = clock;
        this.elapsedRealtime = elapsedRealtime;
        this.applicationProvider = new AtomicReference<>(function0);
        this.application = new AtomicReference<>(null);
        this.visibilityListener = new AtomicReference<>(null);
        this.pendingVisibility = new AtomicReference<>(null);
        this.state = new AtomicReference<>(RegistrationState.IDLE);
        this.activityObservers = new CopyOnWriteArraySet();
        this.nextResumeListeners = EmptyItems.INSTANCE;
        Set newSetFromMap = Collections.newSetFromMap(new IdentityHashMap());
        Preconditions.checkNotNullExpressionValue(newSetFromMap, "newSetFromMap(...)");
        this.startedActivities = newSetFromMap;
        this.resumedActivities = new CopyOnWriteArrayList();
        this.visibilityState = new StateCell(ProcessVisibility.UNKNOWN);
        this.visibilityPublisher = new StateReader(this.visibilityState);
    }

    //region Visibility dispatch
    public static void dispatchVisibility(Repository listener, StateSnapshot visibility) {
        Object obj;
        try {
            // Any Throwable from the listener is caught and only logged, and only when both
            // verbose and debug logging are on, so a failing listener never interrupts
            // updateVisibility.
            listener.enqueueTransition(visibility.visibility, visibility.changedAtMs);
            obj = UnitValue.INSTANCE;
        } catch (Throwable th) {
            obj = SdkHelpers.wrapFailure(th);
        }
        Throwable b = ResultUtils.exceptionOrNull(obj);
        if (b != null) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Process visibility listener failed: " + b.getMessage(), Verbose.LogLevel.ERROR, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //endregion

    //region Scheduling
    public final void postOrRun(long stoppedAtMs) {
        // Runs the update inline on the main thread; elsewhere it is posted to the main looper,
        // and if the post is refused it runs on the calling thread instead.
        FailClosedUpdate failClosedUpdate = new FailClosedUpdate(this, stoppedAtMs);
        if (Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            failClosedUpdate.invoke();
            return;
        }
        FunctionRunnable functionRunnable = new FunctionRunnable(failClosedUpdate, 0);
        if (!this.mainHandler.post(functionRunnable)) {
            failClosedUpdate.invoke();
        }
    }
    //endregion

    //region Dispatch
    public final void notifyObservers(Callback2 callback2) {
        // Iterates a snapshot of the copy-on-write set, so observers added or removed during
        // dispatch do not affect this pass; each observer's failure is caught and logged so the
        // rest still run.
        for (ProviderHolder providerHolder : (CopyOnWriteArraySet<ProviderHolder>) this.activityObservers) {
            Object obj;
            try {
                Preconditions.checkNotNull(providerHolder);
                callback2.invoke(providerHolder);
                obj = UnitValue.INSTANCE;
            } catch (Throwable th) {
                obj = SdkHelpers.wrapFailure(th);
            }
            Throwable b = ResultUtils.exceptionOrNull(obj);
            if (b != null) {
                Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("Process Activity observer failed: " + b.getMessage(), Verbose.LogLevel.ERROR, tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //endregion

    //region Visibility state
    public final void updateVisibility(ProcessVisibility processVisibility, long changedAtMs) {
        // A report of the current value is dropped, so repeated starts and resumes create no new
        // snapshot or dispatch.
        if (this.visibilityState.getValue() == processVisibility) {
            return;
        }
        StateSnapshot value = (StateSnapshot) this.pendingVisibility.get();
        // The sequence is the previous snapshot's plus one, or 1 for the first change; for
        // example, FOREGROUND then BACKGROUND gives sequences 1 and 2.
        StateSnapshot transitionState = new StateSnapshot(processVisibility, changedAtMs, (value != null ? value.sequence : 0L) + 1);
        // The snapshot is stored before the state cell changes and before the listener runs, and
        // it is kept even when no listener is set.
        this.pendingVisibility.set(transitionState);
        this.visibilityState.updateState(null, processVisibility);
        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal("Process visibility changed to " + processVisibility, Verbose.LogLevel.INFO, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Repository listener = (Repository) this.visibilityListener.get();
        if (listener != null) {
            dispatchVisibility(listener, transitionState);
        }
    }
    //endregion

    //region Activity state transitions
    public final boolean removeResumed(Activity activity) {
        // Does a linear search by reference to find the index, then removes by index; returns
        // false with no change when the activity is absent.
        Iterator it = this.resumedActivities.iterator();
        int i = 0;
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            } else if (((Activity) it.next()) == activity) {
                break;
            } else {
                i++;
            }
        }
        if (i < 0) {
            return false;
        }
        this.resumedActivities.remove(i);
        return true;
    }

    public final Activity currentActivity() {
        // Walks from the end so the most recently resumed activity that is not finishing wins;
        // returns null if the list is empty or every entry is finishing.
        ListIterator listIterator = this.resumedActivities.listIterator(this.resumedActivities.size());
        while (true) {
            if (listIterator.hasPrevious()) {
                Object previous = listIterator.previous();
                if (!((Activity) previous).isFinishing()) {
                    return (Activity) previous;
                }
            } else {
                return null;
            }
        }
    }

    public final void scheduleBackground() {
        // Acts only once no activity is started or resumed and the process is currently
        // FOREGROUND.
        if (!this.startedActivities.isEmpty() || !this.resumedActivities.isEmpty()) {
            return;
        }
        if (this.visibilityState.getValue() != ProcessVisibility.FOREGROUND) {
            return;
        }
        DispatchRunnable pendingStop = this.pendingStopTask;
        // Any earlier task is cancelled so at most one delayed background task is pending; a new
        // one is remembered below so a start, a resume or a later call here can cancel it.
        if (pendingStop != null) {
            this.mainHandler.removeCallbacks(pendingStop);
        }
        this.pendingStopTask = null;
        long elapsedRealtime = ((Number) this.elapsedRealtime.invoke()).longValue();
        Long pausedAtMs = this.lastPausedAtMs;
        // Report background no earlier than 700 ms after the last pause
        long delay = 0;
        if (pausedAtMs != null) {
            // Example: a pause at 10,000 with now at 10,200 gives a deadline of 10,700 and a 500
            // ms delay; with now at 10,800 the remainder is -100, so delay stays 0 and background
            // is reported at once, as it is when no pause was recorded.
            long deadline = pausedAtMs.longValue() + 700;
            long remainingMs = deadline - elapsedRealtime;
            if (remainingMs >= 0) {
                delay = remainingMs;
            }
        }
        if (delay == 0) {
            ProcessVisibility processVisibility = ProcessVisibility.BACKGROUND;
            Long stoppedAtMs = this.lastStoppedAtMs;
            // The transition time is the last stop time when known, otherwise the current wall
            // time.
            updateVisibility(processVisibility, stoppedAtMs != null ? stoppedAtMs.longValue() : ((Number) this.clock.invoke()).longValue());
            return;
        }
        DispatchRunnable task = new DispatchRunnable(this, 29);
        this.pendingStopTask = task;
        if (this.mainHandler.postDelayed(task, delay)) {
            return;
        }
        // If the handler refuses the post, the background change is reported immediately rather
        // than being lost.
        this.pendingStopTask = null;
        ProcessVisibility processVisibility2 = ProcessVisibility.BACKGROUND;
        Long stoppedAtMs2 = this.lastStoppedAtMs;
        updateVisibility(processVisibility2, stoppedAtMs2 != null ? stoppedAtMs2.longValue() : ((Number) this.clock.invoke()).longValue());
    }
    //endregion

    //region Application registration
    public final void ensureApplication() {
        RegistrationState stateCurrent;
        while (true) {
            // Returns at once when the state is already REGISTERED or IN_FLIGHT_RETRY.
            stateCurrent = (RegistrationState) this.state.get();
            if (stateCurrent != RegistrationState.REGISTERED) {
                RegistrationState stateTarget3 = RegistrationState.IN_FLIGHT_RETRY;
                if (stateCurrent != stateTarget3) {
                    RegistrationState idleState = RegistrationState.IDLE;
                    // IDLE moves to IN_FLIGHT, and any other state, such as IN_FLIGHT, moves to
                    // IN_FLIGHT_RETRY.
                    RegistrationState stateTarget = stateCurrent != idleState ? stateTarget3 : RegistrationState.IN_FLIGHT;
                    AtomicReference atomicReference = this.state;
                    do {
                        // If the swap fails, the inner loop retries while the state is unchanged,
                        // otherwise the outer loop reads it again; only the caller that moved IDLE
                        // to IN_FLIGHT goes on to resolve the Application.
                        if (atomicReference.compareAndSet(stateCurrent, stateTarget)) {
                            if (stateCurrent != idleState) {
                                return;
                            }
                            Application application = null;
                            try {
                                // The cached Application is preferred and the provider is called
                                // only when none is cached; a thrown exception is logged and
                                // treated as null.
                                application = (Application) this.application.get();
                                if (application == null) {
                                    application = (Application) ((kotlin.jvm.functions.Function0) this.applicationProvider.get()).invoke();
                                }
                            } catch (Exception e) {
                                Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
                                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                    try {
                                        Verbose.Companion.logInternal("Failed to resolve Application for process visibility: " + e.getMessage(), Verbose.LogLevel.ERROR, tag);
                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                            Application app = application;
                            if (app == null) {
                                Verbose.LogTag tag2 = Verbose.LogTag.DEFAULT;
                                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                    try {
                                        Verbose.Companion.logInternal("Application unavailable; process visibility remains fail-closed", Verbose.LogLevel.ERROR, tag2);
                                    } catch (Exception e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                // Without an Application, the update is routed through postOrRun
                                // with the current wall time.
                                postOrRun(((Number) this.clock.invoke()).longValue());
                                return;
                            }
                            // Work that uses the Application runs inline on the main thread or is
                            // posted there; a refused post falls back to postOrRun.
                            DispatchLambda dispatchLambda = new DispatchLambda(6, app, this);
                            if (Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                                dispatchLambda.invoke();
                                return;
                            }
                            FunctionRunnable functionRunnable = new FunctionRunnable(dispatchLambda, 1);
                            if (!this.mainHandler.post(functionRunnable)) {
                                postOrRun(((Number) this.clock.invoke()).longValue());
                                return;
                            } else {
                                return;
                            }
                        }
                    } while (atomicReference.get() == stateCurrent);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }
    //endregion

    //region Lifecycle callbacks
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Preconditions.checkNotNullParameter(activity, "activity");
        // Creation only forwards to observers; it changes neither the tracked sets nor visibility.
        notifyObservers(new ActivityEventDispatch(activity, 0));
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        Preconditions.checkNotNullParameter(activity, "activity");
        long nowMs = ((Number) this.clock.invoke()).longValue();
        long elapsedRealtime = ((Number) this.elapsedRealtime.invoke()).longValue();
        // Destroying the last resumed activity records the pause time, but only if none is
        // recorded, so an earlier pause keeps its time.
        if (this.removeResumed(activity) && this.resumedActivities.isEmpty() && this.lastPausedAtMs == null) {
            this.lastPausedAtMs = elapsedRealtime;
        }
        if (this.startedActivities.remove(activity) && this.startedActivities.isEmpty()) {
            this.lastStoppedAtMs = nowMs;
        }
        this.scheduleBackground();
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        Preconditions.checkNotNullParameter(activity, "activity");
        long elapsedRealtime = ((Number) this.elapsedRealtime.invoke()).longValue();
        // Only the pause that empties the resumed list records a time. While the activity is still
        // started, scheduleBackground returns, so background normally follows the stop: for
        // example, a pause at 5,000 and a stop at 5,200 post a 500 ms task.
        if (this.removeResumed(activity) && this.resumedActivities.isEmpty()) {
            this.lastPausedAtMs = elapsedRealtime;
            this.scheduleBackground();
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        Preconditions.checkNotNullParameter(activity, "activity");
        // A pending background task is cancelled first, so a quick return to the app produces no
        // BACKGROUND report.
        DispatchRunnable pendingStop = this.pendingStopTask;
        if (pendingStop != null) {
            this.mainHandler.removeCallbacks(pendingStop);
        }
        this.pendingStopTask = null;
        // The activity is added to the started set as well, so a resume without a preceding start
        // still counts as visible.
        this.startedActivities.add(activity);
        // Removing before adding moves the activity to the end of the resumed list, which keeps
        // currentActivity pointed at it.
        this.removeResumed(activity);
        this.resumedActivities.add(activity);
        this.lastPausedAtMs = null;
        this.lastStoppedAtMs = null;
        this.updateVisibility(ProcessVisibility.FOREGROUND, ((Number) this.clock.invoke()).longValue());
        this.notifyObservers(new ActivityEventDispatch(activity, 1));
        // The list is swapped for the empty one before running, so each listener runs at most
        // once; each failure is logged without stopping the rest.
        Object listeners = this.nextResumeListeners;
        this.nextResumeListeners = EmptyItems.INSTANCE;
        for (Iterator iterator = ((Iterable) listeners).iterator(); iterator.hasNext();) {
            Callback2 listener = (Callback2) iterator.next();
            Object obj;
            try {
                listener.invoke(activity);
                obj = UnitValue.INSTANCE;
            } catch (Throwable th) {
                obj = SdkHelpers.wrapFailure(th);
            }
            Throwable b = ResultUtils.exceptionOrNull(obj);
            if (b != null) {
                Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("Next-resume listener failed: " + b.getMessage(), Verbose.LogLevel.ERROR, tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Preconditions.checkNotNullParameter(activity, "activity");
        Preconditions.checkNotNullParameter(outState, "outState");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        Preconditions.checkNotNullParameter(activity, "activity");
        DispatchRunnable pendingStop = this.pendingStopTask;
        if (pendingStop != null) {
            this.mainHandler.removeCallbacks(pendingStop);
        }
        this.pendingStopTask = null;
        this.startedActivities.add(activity);
        // Only the stop time is cleared; lastPausedAtMs is kept because no activity has resumed
        // yet.
        this.lastStoppedAtMs = null;
        this.updateVisibility(ProcessVisibility.FOREGROUND, ((Number) this.clock.invoke()).longValue());
        this.notifyObservers(new ActivityEventDispatch(activity, 2));
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        Preconditions.checkNotNullParameter(activity, "activity");
        long nowMs = ((Number) this.clock.invoke()).longValue();
        long elapsedRealtime = ((Number) this.elapsedRealtime.invoke()).longValue();
        // Same bookkeeping as onActivityDestroyed: a pause time is recorded if the last resumed
        // activity stops unpaused, and the stop time if it was the last started one.
        if (this.removeResumed(activity) && this.resumedActivities.isEmpty() && this.lastPausedAtMs == null) {
            this.lastPausedAtMs = elapsedRealtime;
        }

        if (this.startedActivities.remove(activity) && this.startedActivities.isEmpty()) {
            this.lastStoppedAtMs = nowMs;
        }
        this.scheduleBackground();
    }
    //endregion
}
