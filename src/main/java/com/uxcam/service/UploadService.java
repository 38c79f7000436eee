/*
 * Android service that turns start intents into upload work run on coroutines or on the session
 * uploader's scheduler. onStartCommand finds the command in the service extra or, failing that, in
 * the intent action, packs it with the start id into a Message, and launches a
 * ServiceCommandCoroutine carrying that message. handleMessage switches on the command to prepare
 * a session upload, schedule a batch or offline send, or upload a screen file. Coroutines use one
 * supervisor job plus the IO dispatcher, and onDestroy cancels that job; static helpers start the
 * service and track posted file paths in a tracker shared by the class.
 */
package com.uxcam.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ComponentBuilder;
import unnamed.AppContextHolder;
import unnamed.AnalyticsUtils;
import unnamed.CoroutineContext;
import unnamed.CoroutineContextProvider;
import unnamed.CollectionUtils;
import unnamed.DefaultUploadServiceExecutor;
import unnamed.ErrorReporter;
import unnamed.FileTracker;
import unnamed.FileTrackerImpl;
import unnamed.FileUtils;
import unnamed.IoDispatcher;
import unnamed.Job;
import unnamed.JobSupport;
import unnamed.Preconditions;
import unnamed.PrepareCoroutine;
import unnamed.ServiceCommandCoroutine;
import unnamed.SessionUploader;
import unnamed.StringUtils;
import unnamed.SupervisorJobImpl;
import unnamed.UploadServiceCompanion;
import unnamed.UploadServiceExecutor;

public final class UploadService extends Service implements CoroutineContextProvider {

  public static final UploadServiceCompanion Companion = new UploadServiceCompanion();

  /**
   * Obtained once at class load and shared by every instance; the static helpers cast it to
   * FileTrackerImpl, so they depend on getFileTracker returning that type.
   */
  private static final FileTracker sharedFileTracker = FileUtils.getFileTracker();

  private static final String TAG = "UploadService";

  public static final String EXTRA_SESSION_ID = "session_id";

  public static boolean isRunning;

  public static List<String> sendingFiles;

  /**
   * Extra key that onStartCommand reads first, and the bundle key handleMessage reads the command
   * from.
   */
  public static final String KEY_INTENT_SERVICE = "arg_which_service";

  public static final String KEY_INTENT_SESSION_UPLOAD = "session_upload";
  public static final String KEY_INTENT_POST_SCREEN = "screen_upload";

  public static final String KEY_INTENT_OFFLINE_HTTP = "send_offline_data";
  public static final String KEY_INTENT_UPLOAD_BATCH = "upload_batch";

  private final Job supervisorJob = new SupervisorJobImpl();

  /**
   * Defaults used unless configureDependencies replaces them.
   */
  public UploadServiceExecutor uploadServiceExecutor = new DefaultUploadServiceExecutor();
  public FileTracker fileTracker = sharedFileTracker;

  /**
   * Replaces the executor and file tracker used by this service.
   */
  public final void configureDependencies(UploadServiceExecutor uploadServiceExecutor,
      FileTracker fileTracker) {
    this.uploadServiceExecutor = uploadServiceExecutor;
    this.fileTracker = fileTracker;
  }

  @Override
  public CoroutineContext getCoroutineContext() {
    // A new context is built on each call, but all of them share the one supervisor job, so
    // cancelling that job in onDestroy reaches every coroutine launched through it.
    return Preconditions.plus((JobSupport) supervisorJob, IoDispatcher.INSTANCE);
  }

  @Override
  public void onTaskRemoved(Intent rootIntent) {
    // Stopping here leads to onDestroy, which cancels outstanding coroutine work.
    this.stopSelf();
  }

  @Override
  public void onDestroy() {
    ((JobSupport) this.supervisorJob).cancel(null);
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported; the service is driven only through start intents.
    return null;
  }

  @Override
  public int onStartCommand(Intent argIntent, int flags, int startId) {
    // The extra wins; the action is used only when the extra is missing or blank, and an intent
    // from startWithCommand sets both to the same value.
    String serviceName = argIntent != null ? argIntent.getStringExtra(KEY_INTENT_SERVICE) : null;
    if (serviceName == null || StringUtils.isBlank(serviceName)) {
      serviceName = argIntent != null ? argIntent.getAction() : null;
    }

    if (serviceName != null && !StringUtils.isBlank(serviceName)) {
      Bundle b = argIntent != null ? argIntent.getExtras() : null;
      // With no extras at all, the command can only have come from the action, so a fresh bundle
      // carries it under KEY_INTENT_SERVICE.
      if (b == null) {
        b = new Bundle();
        b.putString(KEY_INTENT_SERVICE, serviceName);
      }

      Message msg = new Message();
      // The start id travels in arg1 and appears in the start log of handleMessage.
      msg.arg1 = startId;
      msg.setData(b);
      AnalyticsUtils.launchCoroutine(this, null,
          new ServiceCommandCoroutine(this, msg, null, 9), 3);
    }
    // Not sticky: if the process is killed, the service is not recreated until a new start call
    // arrives.
    return Service.START_NOT_STICKY;
  }

  public final void handleMessage(final Message msg) {
    final String serviceName = msg.getData().getString(KEY_INTENT_SERVICE);
    Verbose.LogTag verboseLogTag = Verbose.LogTag.DEFAULT;
    Verbose.LogLevel debugLogLevel = Verbose.LogLevel.DEBUG;

    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
      try {
        Verbose.Companion.logInternal("service started msg : " + serviceName + " start id : " + msg.arg1,
                debugLogLevel, verboseLogTag);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    if (serviceName != null) {
      // Switching on hashCode and then confirming with equals means a different string with the
      // same hash does nothing; unknown or null commands also do nothing.
      switch (serviceName.hashCode()) {
        case 1977455562:
          if (serviceName.equals(KEY_INTENT_SESSION_UPLOAD)) {
            final String sessionId = msg.getData().getString(EXTRA_SESSION_ID);

            // Only a non-blank session id launches PrepareCoroutine; otherwise just a warning is
            // logged, and only when verbose and debug logging are both on.
            if (sessionId != null && !StringUtils.isBlank(sessionId)) {
              Verbose.LogTag v = Verbose.LogTag.DEFAULT;
              if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                  Verbose.Companion.logInternal("[SERVICE] Handling session upload for " + sessionId + " via SessionUploadExecutor",
                          debugLogLevel, v);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
             AnalyticsUtils.launchCoroutine(this, null, new PrepareCoroutine(this, sessionId, null, 9), 3);
            } else {
              Verbose.LogTag v = Verbose.LogTag.DEFAULT;
              if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                  Verbose.Companion.logInternal("[SERVICE] Session upload requested but no session ID provided",
                          Verbose.LogLevel.WARNING, v);
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }
            }
          }
          break;
        case -1361640580:
          if (serviceName.equals(KEY_INTENT_UPLOAD_BATCH)) {
            // Batch and offline commands queue the same ErrorReporter task on the uploader's
            // scheduler.
            SessionUploader sessionUploader = SessionUploader.getInstance();
            sessionUploader.scheduler.execute(new ErrorReporter(sessionUploader, 2));
          }
          break;
        case 666429405:
          if (serviceName.equals(KEY_INTENT_OFFLINE_HTTP)) {
            SessionUploader sessionUploader = SessionUploader.getInstance();
            sessionUploader.scheduler.execute(new ErrorReporter(sessionUploader, 2));
          }
          break;
        case 1586837812:
          if (serviceName.equals(KEY_INTENT_POST_SCREEN)) {
            // Uses the application context held in AppContextHolder rather than this service; any
            // failure is caught and logged, with "Error" when the exception has no message.
            Context context = AppContextHolder.context;
            try {
              new ComponentBuilder(context, false).uploadSessionFile();
            } catch (Exception e) {
              Verbose.LogTag v = Verbose.LogTag.DEFAULT;
              if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                  String errorMessage = e.getMessage();
                  Verbose.Companion.logInternal(errorMessage == null ? "Error" : errorMessage,
                          Verbose.LogLevel.ERROR, v);
                } catch (Exception e1) {
                  e1.printStackTrace();
                }
              }
            }
          }
      }
    }
  }

  static {
    // The snapshot is taken once at class load. Because it goes through a new ArrayList, later
    // changes to pathOrder do not show up in this list.
    FileTrackerImpl tracker = FileUtils.getFileTracker();
    sendingFiles = CollectionUtils.toList(new ArrayList<>(tracker.pathOrder));
  }

  /**
   * Equivalent to startWithCommand with KEY_INTENT_UPLOAD_BATCH, setting the extra and the action
   * to the same command.
   */
  public static final void startBatchUpload(Context context) {
    Intent intent = new Intent(context, UploadService.class);
    intent.putExtra(KEY_INTENT_SERVICE, KEY_INTENT_UPLOAD_BATCH);
    intent.setAction(KEY_INTENT_UPLOAD_BATCH);
    context.startService(intent);
  }

  public static final void startWithCommand(Context context, String command) {
    Intent intent = new Intent(context, UploadService.class);
    intent.putExtra(KEY_INTENT_SERVICE, command);
    intent.setAction(command);
    context.startService(intent);
  }

  public static final boolean isBeingPosted(File file) {
    FileTrackerImpl tracker = (FileTrackerImpl) UploadService.sharedFileTracker;
    // Matching is by absolute path, so the same file reached through a different relative path
    // still counts as being posted; trackFilePost and removeFromFilePostTracker add and remove
    // entries in this tracker.
    return tracker.filePaths.contains(file.getAbsolutePath());
  }

  public static final void trackFilePost(File file) {
    ((FileTrackerImpl) UploadService.sharedFileTracker).addFile(file);
  }

  public static final void removeFromFilePostTracker(File file) {
    ((FileTrackerImpl) UploadService.sharedFileTracker).removeFile(file);
  }
}
