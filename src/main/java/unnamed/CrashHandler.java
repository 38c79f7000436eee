/*
 * Serves as an uncaught-exception handler. On a crash it drops a reserved memory block, then runs
 * handleCrash to capture a report, record it against the current session and end that session. It
 * then passes the crash to the previous handler or kills the process. handleCrash uses
 * CaptureMode.CRASH_THREAD_ONLY when an OutOfMemoryError is in the cause chain or heap headroom is
 * under 16 MiB, and CaptureMode.FULL otherwise. Nearly each step catches Throwable and turns it
 * into a failure value via SdkHelpers.failureOf, so one failing step doesn't stop later ones.
 * HashCombiner.reservedMemory, ViewUtils2.cachedHasCrashRules and AppHelper.sessionLock hold
 * shared static state.
 */
package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Uncaught exception handler that captures crash data, ends the session and
 * then passes the crash on to the previous handler.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
  /**
   * Handler installed before this one; when null, forwardToDefaultHandler falls back to the
   * current default handler.
   */
  public final Thread.UncaughtExceptionHandler defaultHandler;

  public CrashHandler(Thread.UncaughtExceptionHandler previousHandler) {
    this.defaultHandler = previousHandler;
    // The reserve is allocated once for all instances, and a failed allocation leaves the field
    // null instead of throwing from the constructor.
    if (HashCombiner.reservedMemory == null) {
      Object reserve;
      try {
        // Memory kept in reserve; released when a crash comes in
        reserve = new byte[262144];
      } catch (Throwable allocationError) {
        reserve = SdkHelpers.failureOf(allocationError);
      }
      HashCombiner.reservedMemory = (byte[]) (reserve instanceof FailureResult2 ? null : reserve);
    }
  }

  /**
   * Emits only when both the verbose and debug flags are on, and any failure is swallowed so
   * logging can't throw into the crash path.
   */
  public static void logDebug(String str) {
    try {
      Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
      if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
          Verbose.Companion.logInternal(str, Verbose.LogLevel.DEBUG, logTag);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    } catch (Throwable error) {
      SdkHelpers.failureOf(error);
    }

  }

  /**
   * True only when all of these hold: a session id exists, a state exists for the current screen
   * (a null name is taken as empty), the timeline repository accepts the crash, and the first file
   * listed in the session directory doesn't exist.
   */
  public static boolean hasSendableCrash(String str, JSONObject jSONObject) {
    LifecycleManager lifecycleManager = LifecycleManager.instance;
    String sessionId = lifecycleManager != null ? ((LifecycleState2) lifecycleManager.getStateFlow().getValue()).getSessionId() : null;
    if (sessionId == null || sessionId.length() == 0) {
      return false;
    }

    SessionTracker sessionTracker = SessionTracker.instance;
    ScreenActionRepository screenActionEventRepository = AppHelper.getCoordinator().getTimelineProvider();
    String crashJson = jSONObject.toString();
    String currentScreenName = screenActionEventRepository.getCurrentScreenName();
    String screenName = currentScreenName == null ? "" : currentScreenName;
    ParseDispatcher stateForSession = LifecycleManager.getStateForSession(screenName);
    if (stateForSession == null) {
      return false;
    }
    if (!screenActionEventRepository.recordCrash(screenName, str, stateForSession, crashJson, null)) {
      return false;
    }
    File file = new File(FileUtils.getPath(sessionId));

    if (FileUtils.exists(FileUtils.listFiles(file)[0])) {
      return false;
    }
    return true;
  }

  public static void logError(String str) {
    try {
      Verbose.LogTag logTag = Verbose.LogTag.DEFAULT;
      if (Verbose.verboseEnabled && Verbose.debugEnabled) {
        try {
          Verbose.Companion.logInternal(str, Verbose.LogLevel.ERROR, logTag);
        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    } catch (Throwable error) {
      SdkHelpers.failureOf(error);
    }

  }

  public static void handleCrash(final Thread thread, final Throwable throwable) {
    Object crashHandlingEnabled;
    try {
      SessionTracker sessionTracker = SessionTracker.instance;
      crashHandlingEnabled = AppHelper.getCoordinator().getScreenStateHolder().currentConfig().isCrashHandlingEnabled();
    } catch (Throwable settingsError) {
      crashHandlingEnabled = SdkHelpers.failureOf(settingsError);
    }

    // A failed settings lookup counts as enabled
    if (!(Boolean) (crashHandlingEnabled instanceof FailureResult2 ? Boolean.TRUE : crashHandlingEnabled)) {
      // With handling off, the session is still ended, but with empty crash text and no capture.
      logDebug("Crash handling disabled; stopping session without crash metadata");
      try {
        SessionTracker sessionTracker = SessionTracker.instance;
        SessionUtils.endSession(SessionUtils.ioScope, "");
      } catch (Throwable endError) {
        SdkHelpers.failureOf(endError);
      }
      return;
    }

    logDebug("EXCEPTION IN CUSTOM EXCEPTION HANDLER");
    Runtime runtime = Runtime.getRuntime();
    long maxMemory = runtime.maxMemory();
    long totalMemory = runtime.totalMemory();
    long freeMemory = runtime.freeMemory();
    // Headroom is the heap limit minus the heap in use (total minus free). For example, a 256 MiB
    // limit with 200 MiB allocated and 10 MiB free leaves 256 - 190 = 66 MiB.
    long availableMemory = maxMemory - (totalMemory - freeMemory);
    ArrayList causes = new ArrayList();
    Throwable cause = throwable;
    // Walks the cause chain but keeps at most 16 throwables, which also ends the loop for a chain
    // that refers back to itself.
    while (true) {
      if (cause != null) {
        if (causes.size() >= 16) {
          break;
        }
        causes.add(cause);
        cause = cause.getCause();
      } else {
        break;
      }
    }
    boolean outOfMemory = false;
    if (!causes.isEmpty()) {
      for (int i = 0; i < causes.size(); i++) {
        if (((Throwable) causes.get(i)) instanceof OutOfMemoryError) {
          outOfMemory = true;
          break;
        }
      }
    }

    // 16777216 bytes is 16 MiB. With no OutOfMemoryError in the chain, 66 MiB of headroom gives
    // FULL, while 12 MiB gives CRASH_THREAD_ONLY.
    CaptureMode captureMode = outOfMemory ? CaptureMode.CRASH_THREAD_ONLY : availableMemory < 16777216L ? CaptureMode.CRASH_THREAD_ONLY : CaptureMode.FULL;
    Object captureResult;
    try {
      captureResult = Preconditions.checkResult(new CaptureUtils().createCrashReport(captureMode, thread, throwable));
    } catch (Throwable captureError) {
      captureResult = SdkHelpers.failureOf(captureError);
    }

    // A thrown or failed capture is only logged, and handling continues with no crash JSON.
    Throwable captureFailure = ResultUtils.exceptionOrNull(captureResult);
    if (captureFailure != null) {
      logError("Error capturing crash data: " + captureFailure.getMessage());
    }

    String sessionPath = null;
    JSONObject crashJson = (JSONObject) (captureResult instanceof FailureResult2 ? null : captureResult);
    // Read once here; the FULL path may compute and cache the flag later, but this local keeps the
    // earlier value, possibly null.
    Boolean cachedHasCrashRules = ViewUtils2.cachedHasCrashRules;
    CrashReport crashReport;
    if (crashJson != null) {
      Object recordResult;
      try {
        recordResult = AppHelper.recordCrashSession(crashJson, cachedHasCrashRules);
      } catch (Throwable recordError) {
        recordResult = SdkHelpers.failureOf(recordError);
      }
      crashReport = (CrashReport) (recordResult instanceof FailureResult2 ? null : recordResult);
    } else {
      crashReport = null;
    }

    // In CRASH_THREAD_ONLY mode with both JSON and a report, the method returns without ending the
    // session when the cached crash-rules flag is TRUE or hasSendableCrash says true. A failed
    // check counts as false, and every other case falls through to ending the session.
    if (captureMode == CaptureMode.CRASH_THREAD_ONLY) {
      if (crashJson != null && crashReport != null) {
        if (Preconditions.checkEquals(cachedHasCrashRules, Boolean.TRUE)) {
          return;
        }
        Object sendableResult;
        try {
          sendableResult = hasSendableCrash(crashReport.localSessionId, crashJson);
        } catch (Throwable sendableError) {
          sendableResult = SdkHelpers.failureOf(sendableError);
        }
        if ((Boolean) (sendableResult instanceof FailureResult2 ? Boolean.FALSE : sendableResult)) {
          return;
        }
      }
    } else {
      // FULL mode first logs the exception as an event. If that throws, a second event records the
      // handler site and the failure message.
      try {
        HashMap hashMap = new HashMap();
        hashMap.put("exception", throwable.toString());
        SdkHelpers.logError("UnCaughtExceptionHandled", hashMap);
      } catch (Throwable logFailure) {
        try {
          String replace = "[ #event# ]".replace("#event#", "EXCEPTION");
          HashMap hashMap2 = new HashMap();
          hashMap2.put("site_of_error", "UncaughtExceptionHandler::uncaughtException()");
          hashMap2.put("reason", logFailure.getMessage());
          SdkHelpers.logError(replace, hashMap2);
        } catch (Throwable reportFailure) {
          SdkHelpers.failureOf(reportFailure);
        }
      }

      try {
        SessionTracker sessionTracker = SessionTracker.instance;
        kotlinx.coroutines.Job job = ((ScreenActionState) AppHelper.getCoordinator().screenActionEventState.getValue()).job;
        if (job != null) {
          job.cancel(null);
        }
      } catch (Throwable cancelError) {
        SdkHelpers.failureOf(cancelError);
      }

      Object markResult;
      try {
        Boolean cached = ViewUtils2.cachedHasCrashRules;
        boolean hasCrashRules;
        // Crash-rule presence is derived from the session filter rules only when not yet cached,
        // then stored in the static field for later calls.
        if (cached != null) {
          hasCrashRules = cached;
        } else {
          SessionTracker sessionTracker = SessionTracker.instance;
          hasCrashRules = ViewUtils2.hasCrashRules(AppHelper.getCoordinator().eventQueue.sessionFilterRules);
          ViewUtils2.cachedHasCrashRules = hasCrashRules;
        }

        if (hasCrashRules) {
          LifecycleManager lifecycleManager = LifecycleManager.instance;
          String sessionId = lifecycleManager != null ? ((LifecycleState2) lifecycleManager.getStateFlow().getValue()).getSessionId() : null;
          // Marking is skipped when the lifecycle state has no session id or an empty one; the
          // cancel reason is used only in the log line.
          if (!(sessionId == null || sessionId.length() == 0)) {
            CancelReason cancelReason = CancelReason.DATA_FILTER;
            SessionUploader.getInstance().uploader.markCancelled(6, sessionId, null);
            logDebug("Marked crashed session as cancelled in manifest: local=" + sessionId + ", reason=" + cancelReason);
          }
        }
        markResult = UnitValue.INSTANCE;
      } catch (Throwable markError) {
        markResult = SdkHelpers.failureOf(markError);
      }

      Throwable markFailure = ResultUtils.exceptionOrNull(markResult);
      if (markFailure != null) {
        logError("Error marking crashed session as cancelled: " + markFailure.getMessage());
      }
    }

    if (crashReport != null) {
      // sessionPath is set only when a report exists, and the recovery step below relies on that
      // when it reads crashReport.crashData.
      sessionPath = crashReport.localSessionId;
    }

    String crashText;
    if (crashJson == null || (crashText = crashJson.toString()) == null) {
      crashText = throwable.toString();
    }

    Preconditions.checkNotNull(crashText);
    Object endResult;
    try {
      SessionTracker sessionTracker = SessionTracker.instance;
      endResult = SessionUtils.endSession(SessionUtils.ioScope, crashText);
    } catch (Throwable endError) {
      endResult = SdkHelpers.failureOf(endError);
    }

    // Crash data moves into the session files only when ending the session returned true and the
    // session path is non-empty. A failed end counts as false.
    if ((Boolean) (endResult instanceof FailureResult2 ? Boolean.FALSE : endResult) && sessionPath != null && sessionPath.length() != 0) {
      try {
        if (!sessionPath.isEmpty()) {
          try {
            // Held so that the data-file write and the recovery-file cleanup run together relative
            // to other code holding AppHelper.sessionLock.
            synchronized (AppHelper.sessionLock) {
              File sessionDir = new File(FileUtils.getPath(sessionPath));
              // The journaled crash goes into the session's data file before the journal is cleared.
              Base64Codec.buildCrashDataFile(crashReport.crashData, sessionDir, new File(sessionDir, "data.txt"), null, false);
              AppHelper.clearRecoveryFiles(sessionDir);
            }
          } catch (Throwable clearError) {
            Verbose.debugE(new SessionRecoveryMessage(1, sessionPath, clearError), Verbose.LogTag.SESSION_UPLOAD);
          }
        }
      } catch (Throwable recoveryError) {
        SdkHelpers.failureOf(recoveryError);
      }
    }
  }

  /**
   * Prefers the saved handler, then the current default unless that is this instance, which would
   * recurse. With neither, the process is killed and exits with status 10.
   */
  public final void forwardToDefaultHandler(Thread thread, Throwable throwable) {
    Thread.UncaughtExceptionHandler handler = this.defaultHandler;
    if (handler == null) {
      handler = Thread.getDefaultUncaughtExceptionHandler();
      if (handler == null || handler == this) {
        handler = null;
      }
    }
    if (handler == null) {
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(10);
      throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
    }
    handler.uncaughtException(thread, throwable);
  }

  @Override
  public final void uncaughtException(Thread thread, Throwable throwable) {
    Preconditions.checkNotNull(thread, "crashThread");
    Preconditions.checkNotNull(throwable, "crashThrowable");
    // Dropping the reference to the 256 KiB reserve first lets the heap reclaim it for the
    // handling work below.
    HashCombiner.reservedMemory = null;
    try {
      handleCrash(thread, throwable);
    } catch (Throwable handlingError) {
      try {
        logError("UXCam crash handling failed: " + handlingError.getMessage());
      } finally {
        forwardToDefaultHandler(thread, throwable);
      }
      return;
    }
    forwardToDefaultHandler(thread, throwable);
  }


}
