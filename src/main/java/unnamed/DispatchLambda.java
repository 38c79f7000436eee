/*
 * Acts as one Supplier whose invoke() runs one of several unrelated tasks, picked by
 * switching_field, and casts receiver and argument to whatever that case needs. The cases start a
 * seek transition, test screen names against occlusion rules, build a datastore file path, open
 * private SharedPreferences, detach a layout callback, and track manually occluded views with
 * APPLIED or REMOVED events. By default it registers lifecycle callbacks and rolls them back on
 * failure. Side-effect cases return UnitValue.INSTANCE, while the others return a Boolean, the
 * datastoreFile result or the preferences.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.uxcam.screenaction.log.Verbose;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Each call of invoke() reruns the selected case with the same three final fields.
 */
public final class DispatchLambda extends LambdaBase implements Supplier {
    /**
     * Values 0 to 5 pick a dedicated branch; any other value, negative ones included, runs the
     * default lifecycle registration.
     */
    public final int switching_field;
    public final Object receiver;
    public final Object argument;

    /**
     * No types are checked here; each case casts receiver and argument to its own types only when
     * invoke() runs.
     */
    public DispatchLambda(int i, Object obj, Object obj2) {
        super(0);
        this.switching_field = i;
        this.receiver = obj;
        this.argument = obj2;
    }

    @Override
    public final Object invoke() {
        int i = this.switching_field;
        // Both locals serve case 5: added turns false only when the view was already recorded, and
        // removedName stays null unless the removed view's screen name is used by no other
        // recorded view.
        boolean added = true;
        String removedName = null;
        switch (i) {
            case 0:
                SeekTransition effect = (SeekTransition) this.receiver;
                if (FragmentTransitionManager.isLoggable(2)) {
                    Log.v("FragmentManager", "Animating to start");
                }
                TransitionHelper addAnimationListener = effect.helper;
                Object controller = effect.controller;
                Preconditions.checkNotNull(controller);
                addAnimationListener.start(controller, new DispatchRunnable2(14, effect, (ViewGroup) this.argument));
                return UnitValue.INSTANCE;
            case 1:
                ActivityRecord activityRecord = (ActivityRecord) this.receiver;
                // matchAll answers true without looking at the screen list, even when that list is
                // empty.
                if (activityRecord.options.matchAll) {
                    return true;
                }
                List<String> list = (List) this.argument;
                // Without matchAll, an empty list means no screen can match.
                if (list.isEmpty()) {
                    return false;
                }
                for (String screen : list) {
                    // The shared screenshot module is created the first time it is needed here.
                    if (RideNotificationOverlay.instance == null) {
                        RideNotificationOverlay.instance = new RideNotificationOverlay();
                    }
                    RideNotificationOverlay screenshotController = RideNotificationOverlay.instance;
                    Preconditions.checkNotNull(screenshotController);
                    // The loop stops at the first screen whose resolved rule has a non-null value;
                    // for ["Home", "Cart"] with only Cart resolved, it checks Home, then returns
                    // true on Cart.
                    if (((PlanGatedStore) screenshotController.occlusionDecisionRepository).resolveFor(new ScreenName(screen)).value != null) {
                        return true;
                    }
                }
                return false;
            case 2:
                Context context = (Context) this.receiver;
                Preconditions.checkNotNullExpressionValue(context, "applicationContext");
                DataStoreDelegate dataStoreDelegate = (DataStoreDelegate) this.argument;
                String name = dataStoreDelegate.name;
                Preconditions.checkNotNullParameter(name, "name");
                // The file name is the delegate's name plus the suffix, so a name of settings
                // yields settings.preferences_pb.
                return RideOfferUtil.datastoreFile(context, name + ".preferences_pb");
            case 3:
                // Mode 0 is Context.MODE_PRIVATE, and argument supplies the preferences file name.
                SharedPreferences sharedPreferences = ((Context) this.receiver).getSharedPreferences((String) this.argument, 0);
                Preconditions.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026me, Context.MODE_PRIVATE)");
                return sharedPreferences;
            case 4:
                ((ContextualComponent) ((ComponentHolder) this.receiver).component).detach((LayoutInfoCallback) this.argument);
                return UnitValue.INSTANCE;
            case 5:
                // The event type's ordinal picks the action: 0 records the view and emits APPLIED,
                // 1 forgets it and may emit REMOVED, and any other ordinal does nothing.
                int ordinal = ((OcclusionEventType) this.receiver).ordinal();
                try {
                    if (ordinal != 0) {
                        if (ordinal == 1) {
                            ClearTarget target = ClearTarget.INSTANCE;
                            View view = (View) this.argument;
                            SessionTracker tracker = SessionTracker.instance;
                            SessionTracker coordinator = AppHelper.getCoordinator();
                            SessionSink resourceProvider = coordinator.getVisualState();

                            // records and ids are read and changed only under ClearTarget.lock
                            // here, and the event is emitted after the lock is released.
                            synchronized (ClearTarget.lock) {
                                WeakHashMap<View, ManualViewState> weakHashMap = ClearTarget.records;
                                ManualViewState remove = weakHashMap.remove(view);
                                // A view that was never recorded, or was already removed, returns
                                // early with no event.
                                if (remove == null) {
                                    return UnitValue.INSTANCE;
                                }
                                String screenName = remove.screenName;
                                // Screen names found in ClearTarget.ids never produce a REMOVED
                                // event from this path.
                                if (!ClearTarget.ids.contains(screenName)) {
                                    Collection<ManualViewState> collection = weakHashMap.values();
                                    Preconditions.checkNotNullExpressionValue(collection, "<get-values>(...)");
                                    // the name is only reported once no remaining view uses it
                                    boolean stillUsed = false;
                                    // Another recorded view with the same screen name keeps that
                                    // name in use: removing one of two views on Checkout emits
                                    // nothing, and removing the second emits REMOVED for Checkout.
                                    if (!collection.isEmpty()) {
                                        Iterator<ManualViewState> iterator = collection.iterator();
                                        while (iterator.hasNext()) {
                                            if (Preconditions.areEqual(iterator.next().screenName, screenName)) {
                                                stillUsed = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!stillUsed) {
                                        removedName = remove.screenName;
                                    }
                                }
                            }
                            if (removedName != null) {
                                OcclusionEventType occlusionEventType = OcclusionEventType.REMOVED;
                                EmptyItems emptyItems = EmptyItems.INSTANCE;
                                // The event carries the session store's current session and an
                                // empty item list.
                                resourceProvider.emit(new ParamBundle(coordinator.getSessionStore().current(), occlusionEventType, "manual", "view", "view", removedName, emptyItems));
                            }
                        }
                    } else {
                        ClearTarget target = ClearTarget.INSTANCE;
                        View view = (View) this.argument;

                        SessionTracker tracker = SessionTracker.instance;
                        SessionTracker coordinator = AppHelper.getCoordinator();
                        SessionSink resourceProvider = coordinator.getVisualState();
                        // The screen name is read before locking and stored with the view, so a
                        // later removal reports the screen the view was added on.
                        String screenName = resourceProvider.currentScreenName();
                        synchronized (ClearTarget.lock) {
                            WeakHashMap<View, ManualViewState> weakHashMap = ClearTarget.records;
                            // Adding the same view twice keeps its first screen name and emits
                            // APPLIED only once.
                            if (weakHashMap.containsKey(view)) {
                                added = false;
                            } else {
                                weakHashMap.put(view, new ManualViewState(screenName));
                            }
                        }

                        if (added) {
                            resourceProvider.emit(new ParamBundle(coordinator.getSessionStore().current(), OcclusionEventType.APPLIED, "manual", "view", "view", screenName, EmptyItems.INSTANCE));
                        }
                    }
                    return UnitValue.INSTANCE;
                } catch (Throwable error) {
                    SdkHelpers.wrapFailure(error);
                    return UnitValue.INSTANCE;
                }
            default:
                try {
                    ((Application) this.receiver).registerActivityLifecycleCallbacks((ProcessLifecycleObserver) this.argument);
                    ((ProcessLifecycleObserver) this.argument).state.set(RegistrationState.REGISTERED);
                    // The recording's own callbacks (touch recorder, window callback, fragment tracking).
                    SessionTracker tracker = AppHelper.getCoordinator();
                    ((Application) this.receiver).registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(tracker.getEventBuffer(), tracker.getItemCache(), tracker.getTimelineData()));
                    ProcessLifecycleObserver observer = (ProcessLifecycleObserver) this.argument;
                    // If no visibility has been observed yet, the process is taken to be in the
                    // background, stamped with the observer's clock reading.
                    if (observer.visibilityState.getValue() == ProcessVisibility.UNKNOWN) {
                        observer.updateVisibility(ProcessVisibility.BACKGROUND, ((Number) observer.clock.invoke()).longValue());
                    }
                } catch (Exception e) {
                    // Only Exception is caught; on failure the observer is unregistered and its
                    // tracking state reset, so it is not left half registered.
                    Throwable cause = e;
                    // A failure to unregister is reported but does not stop the rest of the
                    // cleanup.
                    try {
                        ((Application) this.receiver).unregisterActivityLifecycleCallbacks((ProcessLifecycleObserver) this.argument);
                    } catch (Throwable unregisterError) {
                        SdkHelpers.wrapFailure(unregisterError);
                    }
                    ProcessLifecycleObserver failedObserver = (ProcessLifecycleObserver) this.argument;
                    // The pending stop task is removed from the main handler before the reference
                    // is cleared, so it cannot run against the reset state.
                    Runnable runnable = failedObserver.pendingStopTask;
                    if (runnable != null) {
                        failedObserver.mainHandler.removeCallbacks(runnable);
                    }
                    failedObserver.pendingStopTask = null;
                    failedObserver.startedActivities.clear();
                    failedObserver.resumedActivities.clear();
                    failedObserver.lastPausedAtMs = null;
                    failedObserver.lastStoppedAtMs = null;
                    Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
                    // The error is logged only when both the verbose and debug flags are on; a
                    // failure while logging just prints its stack trace.
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.Companion.logInternal("Failed to register process visibility observer: " + cause.getMessage(), Verbose.LogLevel.ERROR, logTag);
                        } catch (Exception logError) {
                            logError.printStackTrace();
                        }
                    }
                    ProcessLifecycleObserver fallbackObserver = (ProcessLifecycleObserver) this.argument;
                    // After cleanup, the observer still receives the current clock time through
                    // postOrRun.
                    fallbackObserver.postOrRun(((Number) fallbackObserver.clock.invoke()).longValue());
                }
                return UnitValue.INSTANCE;
        }
    }
}
