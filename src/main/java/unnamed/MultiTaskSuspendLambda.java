/*
 * One suspend-lambda class hosts six unrelated coroutine bodies, chosen by kind and fed by three
 * untyped captured objects. create builds a fresh instance with the same kind and with the
 * captures cast to that kind's types. invoke calls create and runs the new instance's
 * invokeSuspend with Unit. invokeSuspend switches on kind: 0 hands a pending bitmap result to its
 * callback or recycles it, 1 registers frame-lock managers for window roots, 2 collects occlusion
 * rectangles for sensitive views, 3 paints the window dim, 4 raises the stored maximum decor size,
 * and any other kind stops a session according to its plan type.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.uxcam.screenaction.log.Verbose;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class MultiTaskSuspendLambda extends SuspendLambda implements Function2 {
    /**
     * Picks the body that create and invokeSuspend run: 0 to 4 are explicit cases, and any other
     * value takes the session-stop branch.
     */
    public final int kind;
    /**
     * The meaning of primary, secondary and tertiary depends on kind, as the casts in create show.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public MultiTaskSuspendLambda(Object obj, Object obj2, Object obj3, Continuation4 continuation42, int i) {
        super(2, continuation42);
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    @Override // unnamed.SuspendLambda
    public final Continuation4 create(Object obj, Continuation4 continuation42) {
        int i = this.kind;
        Object obj2 = this.tertiary;
        Object obj3 = this.secondary;
        Object obj4 = this.primary;
        switch (i) {
            case 0:
                return new MultiTaskSuspendLambda((SerializableHolder) obj4, (SerializableHolder) obj3, (BitmapResultCallback) obj2, continuation42, 0);
            case 1:
                return new MultiTaskSuspendLambda((FrameCaptureController) obj4, (CaptureOptions) obj3, (ViewGroup) obj2, continuation42, 1);
            case 2:
                return new MultiTaskSuspendLambda((CaptureOptions) obj4, (OcclusionRenderer) obj3, (ArrayList) obj2, continuation42, 2);
            case 3:
                return new MultiTaskSuspendLambda((OverlayCapturer) obj4, (Canvas) obj3, (ViewRootData) obj2, continuation42, 3);
            case 4:
                return new MultiTaskSuspendLambda((CaptureOptions) obj4, (IntHolder) obj3, (IntHolder) obj2, continuation42, 4);
            default:
                return new MultiTaskSuspendLambda((SessionStopper) obj4, (ViewUtils2) obj3, (BooleanHolder) obj2, continuation42, 5);
        }
    }

    @Override // unnamed.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        switch (i) {
            case 0:
                MultiTaskSuspendLambda multiTaskSuspendLambda = (MultiTaskSuspendLambda) create((CoroutineContextProvider) obj, (Continuation4) obj2);
                Unit unit = Unit.INSTANCE;
                multiTaskSuspendLambda.invokeSuspend(unit);
                return unit;
            default:
                MultiTaskSuspendLambda multiTaskSuspendLambda2 = (MultiTaskSuspendLambda) create((CoroutineContextProvider) obj, (Continuation4) obj2);
                Unit unit2 = Unit.INSTANCE;
                multiTaskSuspendLambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    @Override // unnamed.SuspendLambda
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        switch (i) {
            case 0:
                Object obj2 = this.secondary;
                Object obj3 = this.tertiary;
                Unit unit = Unit.INSTANCE;
                // COROUTINE_SUSPENDED is fetched in every branch, but no branch suspends, so each
                // body runs straight through to its return.
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                // Kind 0: primary holds the pending ErrorResult, secondary a holder for the
                // CaptureHandle, and tertiary the callback. A null result means nothing is pending
                // and the body returns at once.
                SerializableHolder serializableHolder = (SerializableHolder) this.primary;
                ErrorResult errorResult = (ErrorResult) serializableHolder.value;
                if (errorResult != null) {
                    Object obj4 = errorResult.callback;
                    Bitmap bitmap = (Bitmap) errorResult.bitmap;
                    Object obj5 = ((SerializableHolder) obj2).value;
                    // A handle that was never set is reported through
                    // Preconditions.throwUninitializedProperty with the name handle.
                    if (obj5 == null) {
                        Preconditions.throwUninitializedProperty("handle");
                        throw null;
                    }
                    // Only the caller that moves the handle state from 0 to 2 passes the bitmap
                    // on. If the state was already something else, the bitmap is recycled instead,
                    // so one path either delivers it or releases it.
                    if (((CaptureHandle) obj5).state.compareAndSet(0, 2)) {
                        try {
                            ((BitmapResultCallback) obj3).invoke(bitmap, errorResult.metadata, obj4);
                            // The holder is cleared on each exit path, including the exceptional
                            // one, so the same result cannot be handled a second time.
                            serializableHolder.value = null;
                        } catch (Throwable th) {
                            // If the callback throws, a non-null bitmap is recycled before the
                            // error propagates.
                            if (bitmap != null) {
                                AnalyticsUtils.recycleBitmap((Callback2) obj4, bitmap);
                            }
                            serializableHolder.value = null;
                            throw th;
                        }
                    } else {
                        if (bitmap != null) {
                            AnalyticsUtils.recycleBitmap((Callback2) obj4, bitmap);
                        }
                        serializableHolder.value = null;
                    }
                }
                return unit;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                // Kind 1: removeDetachedManagers runs on the fallback capturer before any manager
                // is ensured, so registration works on the cleaned-up set.
                FrameCaptureController frameCaptureController = (FrameCaptureController) this.primary;
                FrameLockManager frameLockManager = frameCaptureController.fallbackCapturer;
                frameLockManager.removeDetachedManagers();
                Iterable<ViewRootData> iterable = ((CaptureOptions) this.secondary).windows;
                ArrayList arrayList = new ArrayList();
                for (ViewRootData viewRootData : iterable) {
                    View view = viewRootData.view;
                    // Window views that are not ViewGroups are skipped.
                    ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;
                    if (viewGroup != null) {
                        arrayList.add(viewGroup);
                    }
                }
                ViewGroup viewGroup2 = (ViewGroup) this.tertiary;
                // The tertiary ViewGroup, when non-null, goes in front of the window groups.
                // ensureManager is then called on each group left after CollectionUtils.distinct.
                List listPlusAll = CollectionUtils.plusAll(viewGroup2 != null ? HashCombiner.singletonListOf(viewGroup2) : EmptyList.INSTANCE, arrayList);
                Iterator it2 = CollectionUtils.distinct(listPlusAll).iterator();
                while (it2.hasNext()) {
                    frameLockManager.ensureManager((ViewGroup) it2.next());
                }
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                // Kind 2: for each window, the registry is asked for sensitive views under the
                // window's root view. Each view is measured against the frame size, and an
                // OcclusionRootSnapshot is added to the tertiary list only when at least one
                // rectangle was produced.
                Iterable iterable2 = ((CaptureOptions) this.primary).windows;
                OcclusionRenderer occlusionRenderer = (OcclusionRenderer) this.secondary;
                ArrayList arrayList3 = (ArrayList) this.tertiary;
                Iterator it3 = iterable2.iterator();
                while (it3.hasNext()) {
                    ViewRootData viewRootData2 = (ViewRootData) it3.next();
                    try {
                        SensitiveViewRegistry sensitiveViewRegistry = occlusionRenderer.sensitiveViewRegistry;
                        View view2 = viewRootData2.view;
                        View rootView = view2.getRootView();
                        Preconditions.checkNotNullExpressionValue(rootView, "getRootView(...)");
                        Set<SensitiveView> sensitiveViews = sensitiveViewRegistry.getSensitiveViews(new CaptureRoot(rootView));
                        if (!sensitiveViews.isEmpty()) {
                            Rect rect = viewRootData2.winFrame;
                            // The frame size comes from winFrame. Example: left 0, right 1080, top
                            // 0 and bottom 2400 give 1080 by 2400.
                            float f = rect.right - rect.left;
                            float f2 = rect.bottom - rect.top;
                            ArrayList arrayList4 = new ArrayList();
                            for (SensitiveView viewCandidate : sensitiveViews) {
                                OcclusionRectSnapshot occlusionRectSnapshotMeasureView = occlusionRenderer.buildViewRect(viewCandidate, viewRootData2, f, f2);
                                // buildViewRect may return null, and those views are left out of
                                // the snapshot.
                                if (occlusionRectSnapshotMeasureView != null) {
                                    arrayList4.add(occlusionRectSnapshotMeasureView);
                                }
                            }
                            if (!arrayList4.isEmpty()) {
                                arrayList3.add(new OcclusionRootSnapshot(viewRootData2, arrayList4));
                            }
                        }
                    } catch (Exception unused) {
                    }
                }
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                // Kind 3: the canvas is filled with black at an alpha equal to the window's
                // dimAmount scaled to 0 to 255, and any drawing error is ignored. Example:
                // dimAmount 0.5 gives (int) 127.5 = 127.
                Canvas canvas = (Canvas) this.secondary;
                ViewRootData viewRootData3 = (ViewRootData) this.tertiary;
                try {
                    canvas.drawARGB((int) (viewRootData3.layoutParams.dimAmount * 255), 0, 0, 0);
                } catch (Exception unused2) {
                }
                return Unit.INSTANCE;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                CaptureOptions captureOptions = (CaptureOptions) this.primary;
                // peekDecorView is tried first. getDecorView, which creates the decor view when
                // none exists yet, is used only when peekDecorView returns null.
                View viewPeekDecorView = captureOptions.getActivity().getWindow().peekDecorView();
                if (viewPeekDecorView == null) {
                    viewPeekDecorView = captureOptions.getActivity().getWindow().getDecorView();
                    Preconditions.checkNotNullExpressionValue(viewPeekDecorView, "getDecorView(...)");
                }
                // Only a laid-out view with both sides positive updates the holders, and each
                // holder keeps the largest value seen. Example: holders at 720 and 1600 with a
                // 1080 by 1500 view become 1080 and 1600.
                if (viewPeekDecorView.getWidth() > 0 && viewPeekDecorView.getHeight() > 0) {
                    IntHolder intHolder = (IntHolder) this.secondary;
                    intHolder.value = Math.max(intHolder.value, viewPeekDecorView.getWidth());
                    IntHolder intHolder2 = (IntHolder) this.tertiary;
                    intHolder2.value = Math.max(intHolder2.value, viewPeekDecorView.getHeight());
                }
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                SdkHelpers.throwOnFailure(obj);
                // Default kind: secondary is the stop plan and tertiary the shared upload flag.
                // The flag is wrapped in an UploadFlagHolder that the branches pass on or clear.
                SessionStopper sessionStopper = (SessionStopper) this.primary;
                ActionHub actionHub = sessionStopper.sessionStore;
                Context context = sessionStopper.context;
                ViewUtils2 viewUtils2 = (ViewUtils2) this.secondary;
                BooleanHolder booleanRef = (BooleanHolder) this.tertiary;
                UploadFlagHolder uploadFlagHolder = new UploadFlagHolder(booleanRef);
                // Calling getClass makes a null session store throw here, before the try block
                // that would otherwise catch it.
                actionHub.getClass();
                Preconditions.checkNotNullParameter(context, "context");
                Preconditions.checkNotNullParameter(viewUtils2, "stopPlan");
                String name2 = viewUtils2.getName2();
                StopOrigin interpolator = viewUtils2.getInterpolator();
                // The crashed flag is true only when the plan has an origin whose isCrashed is
                // true, and it is used only in the log line.
                boolean z = interpolator != null && interpolator.isCrashed();
                Verbose.LogTag logTag = Verbose.LogTag.SESSION;
                // Every debug log needs both the verbose and debug flags. An error while logging
                // is printed and never interrupts the stop sequence.
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        String simpleName = kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(viewUtils2.getClass()).getSimpleName();
                        Verbose.Companion.logInternal("[COORDINATOR_STOP] Stopping=true IsCrashed=" + z + " Plan=" + simpleName, Verbose.LogLevel.INFO, logTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // At most one branch runs, chosen by plan type. Any other plan type does nothing
                // and leaves the upload flag as it was.
                try {
                    boolean z2 = viewUtils2 instanceof SessionStopPlan;
                    if (z2) {
                        // The session info is looked up before activity data is cleared and is
                        // handed to stopService. resetSessionState runs only after stopService
                        // returns.
                        SessionInfo sessionInfoInvoke = (SessionInfo) SwitchFunction.SESSION_LOOKUP.invoke(((SessionStopPlan) viewUtils2).session.localSessionId);
                        actionHub.clearActivityData();
                        Verbose.LogTag logTag2 = Verbose.LogTag.SESSION;
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                // The logged TriggeringUpload value is the negation of
                                // origin.shouldSkipUpload.
                                boolean zShouldSkipUpload = ((SessionStopPlan) viewUtils2).origin.shouldSkipUpload();
                                StringBuilder sb = new StringBuilder("[COORDINATOR_STOPPING_SERVICE] TriggeringUpload=");
                                sb.append(!zShouldSkipUpload);
                                Verbose.Companion.logInternal(sb.toString(), Verbose.LogLevel.INFO, logTag2);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        actionHub.stopService(((SessionStopPlan) viewUtils2).session, ((SessionStopPlan) viewUtils2).origin, uploadFlagHolder, sessionInfoInvoke);
                        ActionHub.resetSessionState();
                        Verbose.LogTag logTag3 = Verbose.LogTag.SESSION;
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                boolean zShouldSkipUpload2 = ((SessionStopPlan) viewUtils2).origin.shouldSkipUpload();
                                StringBuilder sb2 = new StringBuilder("[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=");
                                sb2.append(!zShouldSkipUpload2);
                                Verbose.Companion.logInternal(sb2.toString(), Verbose.LogLevel.INFO, logTag3);
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    } else {
                        boolean z3 = viewUtils2 instanceof CancelStopPlan;
                        if (z3) {
                            String name22 = viewUtils2.getName2();
                            Verbose.LogTag logTag4 = Verbose.LogTag.SESSION;
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal("[COORDINATOR_ROLLBACK] Rolling back service start for stale session " + name22, Verbose.LogLevel.INFO, logTag4);
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                }
                            }
                            // A cancel plan rolls back the service start for the session id in its
                            // reason. Unlike the other branches, it neither clears activity data
                            // nor resets session state.
                            actionHub.rollbackStaleService(((CancelStopPlan) viewUtils2).reason.sessionId, uploadFlagHolder);
                            Verbose.LogTag logTag5 = Verbose.LogTag.SESSION;
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal("[COORDINATOR_ROLLBACK_COMPLETE] Rolled back " + name22, Verbose.LogLevel.INFO, logTag5);
                                } catch (Exception e5) {
                                    e5.printStackTrace();
                                }
                            }
                        } else if (viewUtils2 instanceof QueuedStopPlan) {
                            // A queued plan clears activity data, cancels the session by id with
                            // the plan's name, resets session state and forces the upload flag to
                            // false.
                            actionHub.clearActivityData();
                            ActionHub.cancelSession(((QueuedStopPlan) viewUtils2).sessionId, name2);
                            ActionHub.resetSessionState();
                            uploadFlagHolder.uploadFlag.value = false;
                            Verbose.LogTag logTag6 = Verbose.LogTag.SESSION;
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal("[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=false", Verbose.LogLevel.INFO, logTag6);
                                } catch (Exception e6) {
                                    e6.printStackTrace();
                                }
                            }
                        } else if (viewUtils2 instanceof NoOpEvent) {
                            // A no-op event only forces the upload flag to false.
                            NoOpEvent noOpEvent = (NoOpEvent) viewUtils2;
                            uploadFlagHolder.uploadFlag.value = false;
                            Verbose.LogTag logTag7 = Verbose.LogTag.SESSION;
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.Companion.logInternal("[COORDINATOR_STOP_COMPLETE] Stopped=true UploadTriggered=false", Verbose.LogLevel.INFO, logTag7);
                                } catch (Exception e7) {
                                    e7.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e8) {
                    // An exception from the chosen branch is logged (the short message needs the
                    // debug flag as well, the detailed one only verbose), printed and not
                    // rethrown. The upload flag ends up false even if stopService had already set
                    // it.
                    Verbose.LogTag logTag8 = Verbose.LogTag.DEFAULT;
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            String str = "Failed to stop session and trigger upload: " + e8.getMessage();
                            Verbose.Companion.logInternal(str, Verbose.LogLevel.ERROR, logTag8);
                        } catch (Exception e9) {
                            e9.printStackTrace();
                        }
                    }
                    Verbose.LogTag logTag9 = Verbose.LogTag.SESSION;
                    if (Verbose.verboseEnabled) {
                        try {
                            Verbose.Companion.logInternal("[COORDINATOR_STOP_ERROR] Error=" + e8.getClass().getSimpleName() + " Message=" + e8.getMessage() + " Stack=" + kotlin.ExceptionsKt.stackTraceToString(e8), Verbose.LogLevel.ERROR, logTag9);
                        } catch (Exception e10) {
                            e10.printStackTrace();
                        }
                    }
                    e8.printStackTrace();
                    uploadFlagHolder.uploadFlag.value = false;
                }
                return Unit.INSTANCE;
        }
    }
}
