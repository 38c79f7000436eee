/*
 * Bundles many unrelated deferred actions into one Runnable: kind selects a branch of run(), and
 * payload is the object that branch casts and acts on, so each instance performs one kind of
 * action whenever it is run. Most branches hand the payload to a single method. A few do the work
 * inline: draining a keyed queue under a lock, stopping a WebView recorder, loading emoji font
 * metadata, polling a print job through the main looper, and choosing stored sessions to upload.
 * Any throwable that escapes a branch leaves run() unchanged, checked ones included, through a
 * generic rethrow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;
import android.view.Window;
import android.webkit.WebView;

import androidx.core.provider.FontsContractCompat;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.storage.StorageTask;
import com.uxcam.screenaction.log.Verbose;

import dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewsController;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); values 0 to 28 have their own cases, and every other value
     * falls to the default lifecycle branch.
     */
    public final int kind;

    /**
     * Must be an instance of the type the chosen branch casts to; a mismatch surfaces as a
     * ClassCastException thrown out of run().
     */
    public final Object payload;

    /**
     * Fixes kind to 1, so run() executes task and logs anything it throws instead of propagating
     * it.
     */
    public DispatchRunnable(AlarmEffectWorker worker, Runnable task) {
        this.kind = 1;
        this.payload = task;
    }

  /**
   * The caller must pair kind with a matching payload, because the branches cast without checking:
   * kind 24 needs a ParseDispatcher and kind 26 a CleanupTarget.
   */
  public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

  /**
   * Calls the callback once per pending entry until the map is empty, taking the first key of the
   * LinkedHashMap each time, so entries come out in insertion order.
   */
  private final void drainQueue() {
      ParseDispatcher receiver = (ParseDispatcher) this.payload;
      while (true) {
          java.lang.Object next;
          synchronized (receiver.lock) {
              Set keys = ((LinkedHashMap) receiver.pending).keySet();
              Checks.checkExpressionNotNull(keys, "<get-keys>(...)");
              java.lang.Object k = CollectionHelpers.firstOrNull(keys);
              if (k == null) {
                  // Reset in the same locked step that found the map empty; an entry added under
                  // the lock after this point is not drained by this call.
                  receiver.running = false;
                  next = null;
              } else {
                  next = ((LinkedHashMap) receiver.pending).remove(k);
              }
          }
          if (next == null) {
              return;
          }
          // The callback runs outside the lock, so entries can be added meanwhile and are picked
          // up on a later iteration; a throw from one callback is swallowed and draining
          // continues.
          try {
              ((Callback2) receiver.callback).invoke(next);
          } catch (java.lang.Throwable ignored) {
          }
      }
  }

  /**
   * Throws the given throwable unchanged: the unchecked cast to T lets checked exceptions leave
   * run(), which cannot declare them. It never returns; the RuntimeException return type only lets
   * callers write throw rethrow(...).
   */
  private static <T extends java.lang.Throwable> RuntimeException rethrow(
      java.lang.Throwable throwable) throws T {
        throw (T) throwable;
    }

  /**
   * Kind 26. When the view reference yields null, only the script handler's boundary is removed.
   * Otherwise the stop script may be evaluated first and the boundary is removed afterwards. The
   * removals and the script call each swallow their own throwables.
   */
  private final void stopDomRecording() {
      CleanupTarget stopTarget = (CleanupTarget) this.payload;

      Checks.checkParameterNotNull(stopTarget, "$target");
      WebView webView = (WebView) stopTarget.view.get();
      if (webView == null) {
          try {
              ScriptHandlerAdapter h = stopTarget.script;
              if (h != null) {
                  h.boundary.remove();
                  return;
              }
          } catch (java.lang.Throwable ignored) {
          }
          return;
      }
      boolean ready;
      synchronized (WebViewDomRecorder.injectionLock) {
          ready = Checks.areEqual(WebViewDomRecorder.readyFlags.get(webView), Boolean.TRUE);
      }
      // Any value other than TRUE takes this branch; the script's && guard calls stop() only when
      // the page defines the recorder object.
      if (!ready) {
          try {
              webView.evaluateJavascript("window.__uxcamDomRecorder&&__uxcamDomRecorder.stop()", null);
          } catch (java.lang.Throwable ignored) {
          }
      }
      try {
          ScriptHandlerAdapter h2 = stopTarget.script;
          // Reached whether or not the stop script ran, so the boundary is removed in both cases.
          if (h2 != null) {
              h2.boundary.remove();
          }
      } catch (java.lang.Throwable ignored) {
      }
  }

  @Override
    public final void run() {
        // The single try around the switch routes every throwable through rethrow, so it
        // propagates unchanged.
        try {
            switch (this.kind) {
                case 0: {
                    Fragment fragment = (Fragment) this.payload;
                    // Restores the view lifecycle owner's saved state from the bundle kept on the
                    // fragment, then drops the bundle so it is not applied again.
                    fragment.mViewLifecycleOwner.savedStateController.performRestore(fragment.mSavedViewRegistryState);
                    fragment.mSavedViewRegistryState = null;
                    return;
                }
                case 1: {
                    Runnable task = (Runnable) payload;
                    // Any throwable from the task is logged under the AlarmEffectWorker tag and
                    // swallowed; if logging itself fails, that failure goes to
                    // SdkHelpers.wrapFailure.
                    try {
                        task.run();
                    } catch (java.lang.Throwable t) {
                        try {
                            Log.e("AlarmEffectWorker", "A ride-alarm effect failed", t);
                        } catch (java.lang.Throwable logFailure) {
                            SdkHelpers.wrapFailure(logFailure);
                        }
                    }
                    return;
                }
                case 2: {
                    OneShotTask oneShotTask = (OneShotTask) this.payload;
                    Runnable task = oneShotTask.task;
                    // The task is cleared only after it completes, so a second run is a no-op; if
                    // the task throws, the field keeps it and the throwable propagates.
                    if (task != null) {
                        task.run();
                        oneShotTask.task = null;
                    }
                    return;
                }
                case 3: {
                    DispatchGate dispatchGate = (DispatchGate) this.payload;
                    DispatchGate.drain(dispatchGate);
                    return;
                }
                // Kinds 4, 10, 11, 16, 18, 20 and 21 each only pass the payload to a static method
                // of the payload's own class.
                case 4: {
                    ConnectivityBroadcastReceiver connectivityBroadcastReceiver = (ConnectivityBroadcastReceiver) this.payload;
                    ConnectivityBroadcastReceiver.a(connectivityBroadcastReceiver);
                    return;
                }
                case 5: {
                    QueueHolder queueHolder = (QueueHolder) this.payload;
                    ArrayList arrayList = queueHolder.queue;
                    // Runs entries from the head while no task is active. Each action runs before
                    // its entry is removed: with queue [A, B], where A sets activeTask, A is
                    // removed and B waits. An action that throws stays at the head.
                    while (!arrayList.isEmpty() && queueHolder.activeTask == null) {
                        ((RunnableHolder) arrayList.get(0)).action.run();
                        arrayList.remove(0);
                    }
                    return;
                }
                // Kinds 6 and 7 only send message code 1 to the payload handler.
                case 6:
                    ((TimeoutHandler) this.payload).sendEmptyMessage(1);
                    return;
                case 7:
                    ((FlushHandler) this.payload).sendEmptyMessage(1);
                    return;
                case 8: {
                    SerializableHolder serializableHolder = (SerializableHolder) this.payload;
                    Checks.checkParameterNotNull(serializableHolder, "$seekCancelLambda");
                    Supplier supplier = (Supplier) serializableHolder.value;
                    // A null stored value makes this a no-op; the supplier's result is discarded.
                    if (supplier != null) {
                        supplier.invoke();
                        return;
                    }
                    return;
                }
                case 9:
                    EventFlusher.flush(4, (ArrayList) this.payload);
                    return;
                case 10: {
                    DefaultTokenRefresher defaultTokenRefresher = (DefaultTokenRefresher) this.payload;
                    DefaultTokenRefresher.b(defaultTokenRefresher);
                    return;
                }
                case 11: {
                    FirebaseInstallations firebaseInstallations = (FirebaseInstallations) this.payload;
                    FirebaseInstallations.d(firebaseInstallations);
                    return;
                }
                case 12:
                    ((MethodChannel.Result) this.payload).notImplemented();
                    return;
                case 13: {
                    FontRequestWorker fontRequestWorker = (FontRequestWorker) this.payload;
                    // A null callback leaves nothing to report to, so the fetch is skipped
                    // entirely.
                    synchronized (fontRequestWorker.lock) {
                        if (fontRequestWorker.callback == null) {
                            return;
                        }
                    }
                    try {
                        FontsContractCompat.FontInfo c2 = fontRequestWorker.fetchFontInfo();
                        int i = c2.getResultCode();
                        if (i == 2) {
                            synchronized (fontRequestWorker.lock) {
                            }
                        }
                        // Any result code other than 0 becomes a RuntimeException that carries the
                        // code, so a code of 1 ends its message with (1), and goes to the failure
                        // path below.
                        if (i != 0) {
                            throw new RuntimeException("fetchFonts result is not OK. (" + i + ")");
                        }
                        EmojiMetadata metadata;
                        try {
                            // Each trace section is ended in a finally, so begin and end calls
                            // stay paired even when typeface creation, file mapping or metadata
                            // parsing throws.
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            fontRequestWorker.fontProvider.getClass();
                            Context context = fontRequestWorker.context;
                            FontsContractCompat.FontInfo[] fontInfoArr = new FontsContractCompat.FontInfo[]{c2};
                            Trace.beginSection(Checks.traceLabel("TypefaceCompat.createFromFontInfo"));
                            Typeface a2;
                            try {
                                a2 = TypefaceFactory.factory.loadTypeface(context, fontInfoArr);
                            } finally {
                                Trace.endSection();
                            }
                            MappedByteBuffer mappedByteBuffer = SdkHelpers.mapFileToBuffer(fontRequestWorker.context, c2.getUri());
                            // Both the mapped font file and the typeface must exist; if either is
                            // missing, the load is reported as a failure.
                            if (mappedByteBuffer == null || a2 == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadata = new EmojiMetadata(BooleanHash.readMetadata(mappedByteBuffer));
                            } finally {
                                Trace.endSection();
                            }
                        } finally {
                            Trace.endSection();
                        }
                        // The callback is read again under the lock at delivery time; if it is
                        // null by then, the result is dropped, but cleanUp still runs.
                        synchronized (fontRequestWorker.lock) {
                            AnalyticsUtils analyticsUtils = fontRequestWorker.callback;
                            if (analyticsUtils != null) {
                                analyticsUtils.onEvent(metadata);
                            }
                        }
                        fontRequestWorker.cleanUp();
                    } catch (java.lang.Throwable th) {
                        synchronized (fontRequestWorker.lock) {
                            AnalyticsUtils lVar = fontRequestWorker.callback;
                            if (lVar != null) {
                                lVar.onFailure(th);
                            }
                        }
                        fontRequestWorker.cleanUp();
                    }
                    return;
                }
                case 14: {
                    RetryPoller retryPoller = (RetryPoller) this.payload;
                    Checks.checkParameterNotNull(retryPoller, "$poller");
                    // Marks the poll as no longer pending and counts the attempt before the
                    // scheduler ticks, so the tick sees the updated count.
                    retryPoller.active = false;
                    retryPoller.attempts++;
                    retryPoller.scheduler.tick();
                    return;
                }
                case 15: {
                    DeferredAction deferredAction = (DeferredAction) this.payload;
                    deferredAction.invoke();
                    return;
                }
                case 16: {
                    PlatformViewsController platformViewsController = (PlatformViewsController) this.payload;
                    PlatformViewsController.b(platformViewsController);
                    return;
                }
                case 17: {
                    CrashReporter crashReporter = (CrashReporter) this.payload;
                    // Polls the main thread every 200 ms until the job reports that it has finished.
                    try {
                        // A one-element array handed to each posted DispatchRunnable2; the loop
                        // ends only when its element is cleared.
                        boolean[] zArr = {true};
                        // Caps the loop at 3000 posts; with a 200 ms sleep between them, that is
                        // about 3000 × 0.2 s = 600 s before the timeout exception.
                        int i2 = 3000;
                        while (zArr[0]) {
                            // Posts a fresh check on every pass, even if earlier ones have not run
                            // yet, while this thread blocks in sleep between passes.
                            new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(28, crashReporter, zArr));
                            if (--i2 <= 0) {
                                throw new Exception("Timeout waiting for the job to finish");
                            }
                            if (zArr[0]) {
                                Thread.sleep(200);
                            }
                        }
                    } catch (Exception e2) {
                        // A timeout or an interrupted sleep is posted to the main looper as kind
                        // 29 together with the exception.
                        new Handler(Looper.getMainLooper()).post(new DispatchRunnable2(29, crashReporter, e2));
                    }
                    // Cleared on both the finished path and the failed path.
                    crashReporter.printJob = null;
                    return;
                }
                case 18: {
                    ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.payload;
                    ProcessLifecycleOwner.a(processLifecycleOwner);
                    return;
                }
                case 19: {
                    BridgeHelper bridgeHelper = (BridgeHelper) this.payload;
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) bridgeHelper.delegate;
                    int i3 = sideSheetBehavior.getState();
                    // Only state 2 is changed, to 0; any other state is left as it is.
                    if (i3 == 2 && i3 != 0) {
                        sideSheetBehavior.setState(0);
                        return;
                    }
                    return;
                }
                case 20: {
                    StorageTask storageTask = (StorageTask) this.payload;
                    StorageTask.b(storageTask);
                    return;
                }
                case 21: {
                    UserMetadata userMetadata = (UserMetadata) this.payload;
                    UserMetadata.a(userMetadata);
                    return;
                }
                case 22: {
                    OcclusionTracker occlusionTracker = (OcclusionTracker) this.payload;
                    Checks.checkParameterNotNull(occlusionTracker, "this$0");
                    // uptimeMillis counts from boot and ignores wall-clock changes.
                    occlusionTracker.refresh(SystemClock.uptimeMillis());
                    return;
                }
                case 23: {
                    EglCore eglCore = (EglCore) this.payload;
                    TaskExecutor serialExecutor = (TaskExecutor) eglCore.guard;
                    // This branch only schedules: a DrainRunnable of kind 24 for the same EglCore
                    // goes to the serial executor held in guard.
                    DrainRunnable drainRunnable = new DrainRunnable(eglCore, 24);
                    ((SerialExecutor) serialExecutor).enqueue(drainRunnable);
                    return;
                }
                case 24:
                    drainQueue();
                    return;
                case 25: {
                    SensitiveViewRegistryImpl sensitiveViewRegistry = (SensitiveViewRegistryImpl) this.payload;
                    SessionUploadManager uploadManager = (SessionUploadManager) sensitiveViewRegistry.handler;
                    SessionUploader2 sessionUploader = (SessionUploader2) sensitiveViewRegistry.occludedViews;
                    AtomicBoolean isWifi = (AtomicBoolean) sensitiveViewRegistry.listener;

                    // The flag guards the whole pass: if another pass already holds it, this one
                    // logs and exits without touching any session.
                    if (!isWifi.compareAndSet(false, true)) {
                        Verbose.debugW(new CodeEvent(25), Verbose.LogTag.SESSION_UPLOAD);
                        return;
                    }
                    // The flag stays set only when an upload has been handed to the executor.
                    boolean z = false;
                    try {
                        try {
                            CodeEvent uploadStartEvent = new CodeEvent(26);
                            Verbose.LogTag tag = Verbose.LogTag.SESSION_UPLOAD;
                            Verbose.debugI(uploadStartEvent, tag);
                            ArrayList sessions = sessionUploader.collectSessions();
                            Verbose.debugI(new SessionListLog(0, sessions), tag);
                            // Sorted before partitioning, so the upload list keeps this order.
                            Collections.sort(sessions, new SessionComparator(4));

                            Verbose.debugD(new CodeEvent(27), tag);
                            ArrayList arrayList = new ArrayList<>();
                            ArrayList arrayList2 = new ArrayList<>();
                            int size = sessions.size();
                            int i = 0;
                            while (i < size) {
                                SessionConfig sessionConfig = (SessionConfig) sessions.get(i);
                                i++;
                                if (AppContextHolder.isMarked(sessionConfig.backendId)) {
                                    arrayList.add(sessionConfig);
                                } else if (!AppContextHolder.isMarked(sessionConfig.backendId)) {
                                    String str = sessionConfig.sessionId;
                                    SessionRegistry sessionRegistry = (SessionRegistry) uploadManager.holder;
                                    sessionRegistry.getClass();
                                    UploadSession g2 = SessionRegistry.find(str);
                                    // A record with 10 or more verification attempts, or one with
                                    // a cancel URL but no backend session id, is cleaned up
                                    // instead of retried, even if its retry time has passed.
                                    if (g2 != null && (g2.verificationAttemptCount >= 10 || (g2.backendSessionId == null && g2.cancelSessionUrl != null))) {
                                        try {
                                            SessionCleaner sessionCleaner = (SessionCleaner) sensitiveViewRegistry.autoViews;
                                            String str2 = sessionConfig.sessionId;
                                            sessionCleaner.cleanup(3, str2, null);
                                            String str3 = sessionConfig.sessionId;
                                            SessionRegistry sessionRegistry2 = (SessionRegistry) uploadManager.holder;
                                            sessionRegistry2.getClass();
                                            sessionUploader.cleanupSession(SessionRegistry.find(str3));
                                        } catch (IOException e3) {
                                            // A failed cleanup is logged, and the loop moves on to
                                            // the next session.
                                            Verbose.debugE(new CallbackAdapter(17, sessionConfig, e3), Verbose.LogTag.SESSION_UPLOAD);
                                        }
                                    } else if (g2 != null) {
                                        // Only sessions whose retry time has passed are queued:
                                        // with verificationRetryAfterMs 5 s in the future, the
                                        // session waits for a later pass. Sessions with no record
                                        // are skipped.
                                        if (g2.verificationRetryAfterMs <= System.currentTimeMillis()) {
                                            arrayList2.add(sessionConfig);
                                        }
                                    }
                                }
                            }
                            CallbackAdapter listener = new CallbackAdapter(18, arrayList, arrayList2);
                            Verbose.LogTag tag2 = Verbose.LogTag.SESSION_UPLOAD;
                            Verbose.debugI(listener, tag2);
                            Verbose.debugI(new SessionListLog(1, arrayList), tag2);

                            // Marked sessions go to the exemptViews manager one by one on this
                            // thread.
                            for (java.lang.Object eventConfig : arrayList) {
                                ((SessionUploadManager) sensitiveViewRegistry.exemptViews).processSession((SessionConfig) eventConfig);
                            }

                            boolean isEmpty = arrayList2.isEmpty();
                            // z turns true before execute is called, so once this point is
                            // reached, neither handler below clears the flag.
                            z = !isEmpty;
                            if (!isEmpty) {
                                // The upload task gets its own copy of the due list.
                                ArrayList uploadList = new ArrayList<>(arrayList2);
                                ExecutorService executor = (ExecutorService) sensitiveViewRegistry.attachedViews;
                                UploadTask runnable = new UploadTask(sensitiveViewRegistry, uploadList, 0);
                                executor.execute(runnable);
                                return;
                            }
                            Verbose.debugI(new CodeEvent(28), tag2);
                        } catch (Exception e5) {
                            Verbose.debugE(new ErrorLogMessage(2, e5), Verbose.LogTag.SESSION_UPLOAD);
                            if (z) {
                                return;
                            }
                        }
                    } catch (java.lang.Throwable t) {
                        if (!z) {
                            isWifi.set(false);
                        }
                        throw t;
                    }
                    // Reached when nothing was due, or when an Exception came before an upload was
                    // started; the flag is released for the next pass.
                    isWifi.set(false);
                    return;
                }
                case 26:
                    stopDomRecording();
                    return;
                case 27: {
                    Window window = (Window) this.payload;
                    // Observers are keyed by Window in a WeakHashMap, so an entry can disappear
                    // once its window is otherwise unreachable; an observer is created on first
                    // use and reused afterwards.
                    WeakHashMap weakHashMap = WindowCallbackWrapper.observers;
                    WindowFocusObserver windowFocusObserver = (WindowFocusObserver) weakHashMap.get(window);
                    WindowFocusObserver existingWrapper = windowFocusObserver;
                    if (windowFocusObserver == null) {
                        windowFocusObserver = new WindowFocusObserver(window);
                        weakHashMap.put(window, windowFocusObserver);
                        existingWrapper = windowFocusObserver;
                    }
                    existingWrapper.updateCallback(window);
                    return;
                }
                case 28: {
                    RecordingPipeline pipelineContext = (RecordingPipeline) this.payload;
                    // A close failure is never propagated. It is logged only when both verbose and
                    // debug logging are enabled, and a failure of that log call just prints its
                    // stack trace.
                    try {
                        SystemClock.uptimeMillis();
                        pipelineContext.close();
                        SystemClock.uptimeMillis();
                    } catch (Exception e7) {
                        Verbose.LogTag tag3 = Verbose.LogTag.DEFAULT;
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.Companion.logInternal("Error closing old pipeline context: " + e7.getMessage(), Verbose.LogLevel.ERROR, tag3);
                            } catch (Exception th3) {
                                th3.printStackTrace();
                            }
                        }
                    }
                    return;
                }
                // Handles every unlisted kind. It clears pendingStopTask, then moves to BACKGROUND
                // only when no activity is started or resumed, timestamped with lastStoppedAtMs
                // or, if that is null, the current clock value.
                default: {
                    ProcessLifecycleObserver observer = (ProcessLifecycleObserver) this.payload;
                    observer.pendingStopTask = null;
                    if (observer.startedActivities.isEmpty() && observer.resumedActivities.isEmpty()) {
                        ProcessVisibility processVisibility = ProcessVisibility.BACKGROUND;
                        Long l = observer.lastStoppedAtMs;
                        observer.updateVisibility(processVisibility, l != null ? l.longValue() : ((Number) observer.clock.invoke()).longValue());
                        return;
                    }
                    return;
                }
            }
        } catch (java.lang.Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
}
