/*
 * Holds the session-recording components and builds each one on first request, passing what some
 * getters return into others, so a single call such as getFrameHandler or getSessionSender can
 * build a large part of the graph. Most volatile lazy fields are created by double-checked
 * locking, each under its own ReentrantLock, while the others use plain null checks with no lock.
 * The constructor sets default configs, locks and lazy values only. saveSessionData snapshots the
 * timeline sink under the sink's lock and writes data.txt under the session's lock.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONObject;

public final class SessionTracker {
   public static volatile SessionTracker instance;
   public static final ReentrantLock instanceLock = new ReentrantLock();
   public BridgeHelper cacheHolder;
   public RageClickDetector rageClickDetector;
   public EnvironmentResolver eventRepository;
   public SessionTimer sessionStore;
   public ActionHub actionHub;
   public ConfigState2 eventBuffer;
   public LoaderCallback registry;
   public OcclusionConfigApplier imageCache;
   public SessionInitializer timelineCollector;
   public SessionManager2 captureController;
   public ActionHub secondaryActionHub;
   public LifecycleManager networkClient;
   public LifecycleScopeHolder uploadCoordinator;
   public ScreenStateHolder screenStateHolder;
   /**
    * Volatile, like the other double-checked fields, because its getter reads it without a lock
    * and must see a fully built object once it is non-null.
    */
   public volatile ActionHub primaryActionHub;
   public volatile ConfigCoordinator configStore;
   public volatile Repository sessionRepository;
   public ScreenActionRepository timelineProvider2;
   public ViewUtils3 memoryInfoProvider;
   public CaptureUtilsFactory captureUtilsFactory;
   public ViewUtils3 timeGenerator;
   public SessionInitializer timelineDataView;
   public ScreenTaggingCoordinator sessionSender;
   public volatile SessionSink occlusionState;
   public volatile EglCore frameSink;
   public LogcatHelper timestampFormatter;
   public volatile SessionResetter gestureRefs;
   public volatile AvcEncoder timelineData;
   public volatile SessionUploadManager screenshotCapturer;
   public volatile EnvironmentResolver timelineJsonSink;
   public volatile String deviceId;
   /**
    * Read by getSessionId without a lock; volatile so a write from another thread is seen.
    */
   public volatile String sessionId;
   public FlagHolder settings;
   public SensitiveViewRegistryImpl sessionBundle;
   public BridgeHelper frameCache;
   public ActionHub gestureBundle;
   public EnvironmentResolver repository2;
   public CacheStore uploadPolicy;
   public ViewCollector frameProcessor;
   public volatile ScreenActionConfig screenActionConfig;
   public UxCamViewWrapper appInfoCache;
   public volatile RecordingPipelineManager appInfo;
   public SessionState frameWriter;
   public ViewUtils3 clock;
   public FragmentResumeTracker uploadTracker;
   public CancelGateway sessionCancel;
   public SensitiveViewRegistryImpl actionBundle;
   public BridgeHelper cacheA;
   public BridgeHelper cacheB;
   public final RideNotificationOverlay screenshotModule;
   public final ServiceLocator screenActionModule;
   public final ViewUtils3 timeSource;
   public volatile CaptureConfig3 captureConfig;
   public volatile NetworkSettings remoteConfig;
   public volatile FilterConfig eventQueue;
   public final ConfigState viewportState;
   public volatile SettingsFlags settingsFlags;
   public volatile String appVersion;
   public volatile Object internalApi;
   public volatile String sdkVersion;
   public volatile String deviceJson;
   public volatile int maxRetries;
   /** The SDK's upload settings: the S3 upload forms and the mobile-data rules. */
   public volatile UploadSettings uploadSettings = new UploadSettings();
   /** The events settings logEvent checks against; no cap on the event count until a config sets one. */
   public volatile EventConfig eventConfig = new EventConfig(Integer.MAX_VALUE);
   /** The SDK's preference data store; null until one is set. */
   public volatile PreferenceStore preferenceStore;
   /**
    * Which SDK log level SdkHelpers writes when no logger hub is set: 1 errors, 2 warnings, 3 info,
    * 4 every level including debug; 0 writes none.
    */
   public volatile int setupType;
   /** Where SdkHelpers.writeLog writes the SDK log; null while there is no log sink. */
   public volatile LogSink logSink;
   /**
    * Sorted, duplicate-free and safe for concurrent use; starts empty.
    */
   public final ConcurrentSkipListSet pendingSessionIds;
   public final LazyValue uxGestureListener;
   public final SessionUploadManager jsonSerializer;
   public final ReentrantLock screenshotLock;
   /**
    * timelineLock guards timelineData, gestureLock gestureRefs, visualLock occlusionState,
    * timelineDataLock timelineJsonSink, frameSinkLock frameSink, actionHubLock primaryActionHub
    * and gestureControllerLock sessionRepository; each is taken only while its field is still
    * null.
    */
   public final ReentrantLock timelineLock;
   public final ReentrantLock gestureLock;
   public final ReentrantLock visualLock;
   public final ReentrantLock timelineDataLock;
   public final ReentrantLock frameSinkLock;
   public final ReentrantLock actionHubLock;
   public final ReentrantLock sessionLock;
   public final ReentrantLock gestureControllerLock;
   /**
    * The scope getNetworkClient launches the lifecycle holder's job in.
    */
   public final CoroutineContextProvider coroutineScope;
   public final LazyValue configResolverLazy;
   /**
    * Guards the double-checked creation of appInfo in getUploadManager.
    */
   public final ReentrantLock appInfoLock;
   public final LazyValue gestureListenerLazy;
   public final LazyValue sessionSenderLazy;
   public final LazyValue settingsLazy;
   public final LazyValue uploadPolicyLazy;
   /** The work counters (ServiceFactory cases 21 and 22), made on first use. */
   public final LazyValue counterSet = SdkHelpers.newLazyValue(ServiceFactory.COUNTER_SET_FACTORY);
   /** Counts resumed activities and frames about to be drawn (AppHelper.onActivityResumed). */
   public final java.util.concurrent.atomic.AtomicInteger drawCounter = new java.util.concurrent.atomic.AtomicInteger();
   /** The pre-draw listener added to each decor view, so each gets one. */
   public final java.util.WeakHashMap<android.view.View, android.view.ViewTreeObserver.OnPreDrawListener> preDrawListeners = new java.util.WeakHashMap<>();
   /** Set by the UXCam_IgnoreDataFilters and UXCam_IgnoreVideoFilters control events. */
   public final FilterOverrides filters = new FilterOverrides();
   /** Set by the UXCam_ForceSessionUpload control event. */
   public volatile boolean forceUpload;
   /** The count of session uploads still pending. */
   public final UploadMonitor uploadMonitor = new UploadMonitor();

   /** The screen-action event collection's state; CrashHandler cancels its job before a crashed session ends. */
   public final kotlinx.coroutines.flow.MutableStateFlow<ScreenActionState> screenActionEventState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(new ScreenActionState());
   /** The session's time anchor, made by the first recording start under epochAnchorLock. */
   public volatile EpochAnchor epochAnchor;
   public final ReentrantLock epochAnchorLock = new ReentrantLock();

   /**
    * Gives the config fields defaults and sets up locks, lazy values, the coroutine scope and the
    * serializer; no component is built until a getter asks for it, and deviceId, sessionId and
    * internalApi stay null.
    */
   public SessionTracker(RideNotificationOverlay screenshotModule, ServiceLocator screenActionModule) {
      Preconditions.checkNotNullParameter(screenshotModule, "screenshotModule");
      Preconditions.checkNotNullParameter(screenActionModule, "screenActionModule");
      this.screenshotModule = screenshotModule;
      this.screenActionModule = screenActionModule;
      // The time source the SessionState from getFrameWriter is built on.
      this.timeSource = new ViewUtils3(0);
      this.captureConfig = new CaptureConfig3(100, 2000, 100, 20, 1024);
      this.remoteConfig = new NetworkSettings(new JSONObject(), 0, false, true, 0, false);
      this.eventQueue = new FilterConfig();
      ConfigState state = new ConfigState();
      state.version = -1;
      this.viewportState = state;
      this.settingsFlags = new SettingsFlags(false, false, false, false, 0, 0, 0, 1023);
      this.appVersion = "";
      this.sdkVersion = "";
      // An empty JSON object rather than an empty string, so the text parses as JSON from the
      // start.
      this.deviceJson = "{}";
      this.maxRetries = 4;
      this.pendingSessionIds = new ConcurrentSkipListSet<>();
      // Nothing is built until getValue; getGestureRefs, getGestureTracker and getTimelineProvider
      // all read it, so they share one listener.
      this.uxGestureListener = SdkHelpers.newLazyValue(new ScreenActionModuleProvider(this, 11));
      LogcatHelper logcatHelper = new LogcatHelper();
      // Gets its own LogcatHelper, not the one getTimestampFormatter caches.
      this.jsonSerializer = new SessionUploadManager(logcatHelper);
      this.screenshotLock = new ReentrantLock();
      this.timelineLock = new ReentrantLock();
      this.gestureLock = new ReentrantLock();
      this.visualLock = new ReentrantLock();
      this.timelineDataLock = new ReentrantLock();
      this.frameSinkLock = new ReentrantLock();
      this.actionHubLock = new ReentrantLock();
      this.sessionLock = new ReentrantLock();
      this.gestureControllerLock = new ReentrantLock();
      // A new ExceptionHandler is combined with DefaultConfigs.defaultSettings into the context of
      // a new scope with its own job.
      this.coroutineScope = AnalyticsUtils.newScopeWithJob(Preconditions.plus(new ExceptionHandler(), DefaultConfigs.defaultSettings));
      this.configResolverLazy = SdkHelpers.newLazyValue(DefaultProviders.CONFIG_RESOLVER);
      this.appInfoLock = new ReentrantLock();
      this.gestureListenerLazy = SdkHelpers.newLazyValue(new ScreenActionModuleProvider(this, 9));
      this.sessionSenderLazy = SdkHelpers.newLazyValue(new ScreenActionModuleProvider(this, 10));
      this.settingsLazy = SdkHelpers.newLazyValue(DefaultProviders.SETTINGS);
      this.uploadPolicyLazy = SdkHelpers.newLazyValue(DefaultProviders.UPLOAD_POLICY);
   }

   /**
    * Prefers the stored context's application context and falls back to the stored context itself.
    * Returns null when the context is unset, is not an Application, or resolving throws, so
    * callers must handle null.
    */
   public static final Application getApplication(SessionTracker tracker) {
      try {
         Context context = AppContextHolder.context;
         if (context != null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
               context = applicationContext;
            }
            if (context instanceof Application) {
               return (Application) context;
            }
         }
      } catch (Exception e) {
         Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
         // Logged only when both the verbose and debug flags are on; a failure while logging
         // prints its stack trace and does not escape.
         if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
               Verbose.Companion.logInternal("Unable to resolve Application context: " + e.getMessage(),
                       Verbose.LogLevel.ERROR, tag);
            } catch (Exception logError) {
               logError.printStackTrace();
            }
         }
      }
      return null;
   }

   public final UploadMonitor getUploadMonitor() {
      return this.uploadMonitor;
   }

   /**
    * Saves the session's data so far as data.txt in its folder: the device info, the session id
    * marked as intermediate data, and, built through the timeline data view's
    * BridgeHelper.buildUploadPayload, the events logged until now (name, session time in
    * microseconds, params) and the screens, each with the gestures made while it was shown. The
    * final write of the session replaces it.
    */
   public final void saveCheckpoint(String sessionId) throws java.io.IOException, org.json.JSONException {
      // Marks the data as intermediate; saveSessionData with false is the final write.
      saveSessionData(sessionId, true);
   }

   /** The session's data as saveCheckpoint writes it; intermediate is false for the final write at its stop. */
   public final void saveSessionData(String sessionId, boolean intermediate) throws java.io.IOException, org.json.JSONException {
      // The base object comes from loadSessionJson; the session, events and screens keys put below
      // replace any keys of the same name in it.
      JSONObject data = Base64Codec.loadSessionJson();
      JSONObject session = new JSONObject();
      session.put("id", sessionId);
      session.put("isIntermediateData", intermediate);
      data.put("session", session);
      java.util.List events = new java.util.ArrayList();
      java.util.ArrayList screens = new java.util.ArrayList();
      // getTimelineProvider builds the whole timeline chain on first call, so this works even if
      // no other getter has run.
      SessionInitializer dataView = this.getTimelineProvider().assembler.dataView;
      SessionSink sink = dataView.source;
      // Events, gestures and screen entries are read under one hold of the sink's lock, so they
      // form one consistent snapshot; the finally block releases it on any exception.
      sink.lock.lock();
      try {
         // Only EventLogged items are kept, and null params are written as an empty object.
         for (Object item : sink.events) {
            if (item instanceof EventLogged) {
               EventLogged event = (EventLogged) item;
               JSONObject json = new JSONObject();
               json.put("name", event.name);
               json.put("time", event.rawSessionTimeUs);
               json.put("params", event.params != null ? new JSONObject(event.params) : new JSONObject());
               // Stored as JSON text, so the list holds strings, not JSONObjects, when it reaches
               // the payload builder.
               events.add(json.toString());
            }
         }
         // Each gesture goes to the screen shown when it was made.
         java.util.Map gesturesByScreen = new java.util.IdentityHashMap();
         // Keys are compared by identity, so a gesture is found below only if entryAt returned the
         // very object held in eventIndex.entries.
         for (Object item : sink.gestures) {
            // Every item in the gesture list must be a GestureRecordedEvent, or the cast throws
            // and finally releases the lock.
            GestureRecordedEvent gesture = (GestureRecordedEvent) item;
            GestureSnapshot g = gesture.snapshot;
            // An ignored gesture (on a screen occluded without gestures) is left out.
            if (!gesture.isIgnored) {
               ((java.util.List) gesturesByScreen.computeIfAbsent(sink.entryAt(gesture.rawSessionTimeUs), k -> new java.util.ArrayList()))
                       .add(new TimelineGesturePayload(g.type, g.startTime, g.x, g.y, 0, false, false, new java.util.ArrayList(), g.target));
            }
         }
         // Entries are read in list order, and each screen's duration uses the timestamp of the
         // entry after it, so a list out of time order gives negative durations.
         java.util.List entries = sink.eventIndex.entries;
         for (int i = 0; i < entries.size(); i++) {
            SessionEvent2 screen = (SessionEvent2) entries.get(i);
            // A screen is viewed until the next one appears, the last one until now.
            long end = i + 1 < entries.size() ? ((SessionEvent2) entries.get(i + 1)).timestamp : this.clock().now();
            // A screen with no gestures gets an empty list rather than null.
            java.util.List gestures = (java.util.List) gesturesByScreen.getOrDefault(screen, new java.util.ArrayList());
            // A null tagger becomes an empty string, and start and duration are divided by 1e6: a
            // timestamp of 2,500,000 with the next screen at 4,000,000 gives start 2.5 and
            // duration 1.5.
            screens.add(new TimelineScreenPayload(screen.name, screen.sequence, screen.tagger != null ? screen.tagger : "",
                    screen.timestamp / 1e6f, (end - screen.timestamp) / 1e6f, gestures));
         }
      } finally {
         sink.lock.unlock();
      }
      // Only events and screens are filled; the payload's three other lists are empty. The cache
      // is the BridgeHelper that getTimelineProvider gave the data view.
      SessionUploadPayloadJson payload = dataView.cache.buildUploadPayload(
              new SessionUploadPayload(events, screens, java.util.Collections.emptyList(), java.util.Collections.emptyList(), java.util.Collections.emptyList()));
      data.put("events", payload.events);
      data.put("screens", payload.screens);
      // Under the session's lock, as attachBackendSession deletes the folder's .tmp files.
      java.util.concurrent.locks.ReentrantLock lock = SessionRegistry.lockFor(sessionId);
      lock.lock();
      try {
         // Written as data.txt under FileUtils.getPath(sessionId); a later call for the same
         // session writes the same file again.
         Base64Codec.publishDataArtifact(data.toString(), new java.io.File(FileUtils.getPath(sessionId), "data.txt"), false);
      } finally {
         lock.unlock();
      }
   }

   public final int getSetupType() {
      return this.setupType;
   }

   public final UploadSettings getUploadSettings() {
      return this.uploadSettings;
   }

   public final PreferenceStore getPreferenceStore() {
      return this.preferenceStore;
   }

   /**
    * Comes from AppHelper.getCoordinator; this does not read the instance field.
    */
   public static final SessionTracker getInstance() {
      return AppHelper.getCoordinator();
   }

   /**
    * Double-checked under gestureControllerLock. Building the Repository calls getNetworkClient
    * while that lock is held, which may create the lifecycle manager and launch the holder's job.
    */
   public final Repository getGestureMonitor() {
      Repository monitor = this.sessionRepository;
      if (monitor == null) {
         ReentrantLock lock = this.gestureControllerLock;
         lock.lock();
         Repository created;
         try {
            created = this.sessionRepository;
            if (created == null) {
               created = new Repository(this.getNetworkClient(), new ScreenActionModuleProvider(this, 1), new SessionStartCoroutine2(this));
               this.sessionRepository = created;
            }
         } finally {
            lock.unlock();
         }
         return created;
      }
      return monitor;
   }

   /** The session lifecycle manager, the one getNetworkClient creates. */
   public final LifecycleManager getLifecycleManager() {
      return this.getNetworkClient();
   }

   /**
    * Creates the reporter before the coordinator because the coordinator wraps it. The reporter is
    * also published to LifecycleManager.instance, so static users see the same object. Neither field
    * is guarded by a lock.
    */
   public final LifecycleManager getNetworkClient() {
      if (this.networkClient == null) {
         LifecycleManager created = new LifecycleManager(this.getSessionStore());
         this.networkClient = created;
         LifecycleManager.instance = created;
      }

      // Once uploadCoordinator is set this block is skipped, so the job is launched only on the
      // call that creates the holder.
      if (this.uploadCoordinator == null) {
         LifecycleManager current = this.networkClient;
         if (current != null) {
            CoroutineContextProvider scope = this.coroutineScope;
            LifecycleScopeHolder holder = new LifecycleScopeHolder(current, scope);
            ReentrantLock lock = holder.lock;
            lock.lock();
            try {
               // The holder's job is launched only once
               if (holder.job == null) {
                  holder.job = AnalyticsUtils.launchCoroutine(scope, null, new SuspendTask(holder, null, 8), 3);
               }
            } finally {
               lock.unlock();
            }
            this.uploadCoordinator = holder;
         }
      }

      // Non-null here, because the first block sets it whenever it is null.
      LifecycleManager reporter = this.networkClient;
      Preconditions.checkNotNull(reporter);
      return reporter;
   }

   /**
    * Plain lazy creation with no lock, unlike the volatile fields.
    */
   public final ConfigState2 getEventBuffer() {
      if (this.eventBuffer == null) {
         this.eventBuffer = new ConfigState2();
      }

      ConfigState2 config = this.eventBuffer;
      Preconditions.checkNotNull(config);
      return config;
   }

   /** The SDK's recording state: the same object as getEventBuffer(). */
   public final ConfigState2 getConfigState() {
      return this.getEventBuffer();
   }

   /**
    * Double-checked under gestureLock. While that lock is held, getVisualState may take
    * visualLock, so on this path gestureLock is taken before visualLock.
    */
   public final SessionResetter getGestureRefs() {
      SessionResetter refs = this.gestureRefs;
      if (refs == null) {
         ReentrantLock lock = this.gestureLock;
         lock.lock();
         SessionResetter created;
         try {
            created = this.gestureRefs;
            if (created == null) {
               // The MultiTask lets the resetter call clearRecordedGestureRefs on the shared
               // gesture listener.
               created = new SessionResetter(this.getVisualState(), this.getTimestampFormatter(), this.getFrameWriter(),
                       new MultiTask(0, (TouchGestureListener) this.uxGestureListener.getValue(), TouchGestureListener.class, "clearRecordedGestureRefs",
                       "clearRecordedGestureRefs()V", 0, 4));
               this.gestureRefs = created;
            }
         } finally {
            lock.unlock();
         }
         return created;
      }
      return refs;
   }

   /**
    * Created with enabled set to false, under no lock.
    */
   public final FlagHolder getSettings() {
      FlagHolder current = this.settings;
      if (current != null) {
         return current;
      }
      FlagHolder created = new FlagHolder();
      created.enabled = false;
      this.settings = created;
      return created;
   }

   /**
    * Double-checked under frameSinkLock; the assignment inside the return both stores and returns
    * the new sink. Creating it builds the session sender, which can build much of the graph while
    * this lock is held.
    */
   public final EglCore getFrameSink() {
      EglCore sink = this.frameSink;
      if (sink == null) {
         ReentrantLock lock = this.frameSinkLock;
         lock.lock();
         try {
            EglCore current = this.frameSink;
            return current == null ? (this.frameSink = new EglCore(this.getSessionSender(), this.getVisualState(), new ScreenActionModuleProvider(this, 2), new ScreenActionModuleProvider(this, 3), 18)) : current;
         } finally {
            lock.unlock();
         }
      }
      return sink;
   }

   /**
    * Double-checked under visualLock; the SessionSink takes no arguments, so no other getter is
    * called while this lock is held.
    */
   public final SessionSink getVisualState() {
      SessionSink sink = this.occlusionState;
      if (sink == null) {
         ReentrantLock lock = this.visualLock;
         lock.lock();
         SessionSink created;
         try {
            created = this.occlusionState;
            if (created == null) {
               created = new SessionSink();
               this.occlusionState = created;
            }
         } finally {
            lock.unlock();
         }
         return created;
      }
      return sink;
   }

   public final SensitiveViewRegistryImpl getGestureTracker() {
      if (this.actionBundle == null) {
         if (this.rageClickDetector == null) {
            // DEFAULT is used only when no detector exists, so one set earlier by
            // createRageClickDetector is kept.
            this.createRageClickDetector(RageClickConfig.DEFAULT);
         }

         // Called only so the formatter exists; the result is not used here.
         this.getTimestampFormatter();
         SessionState frameWriter = this.getFrameWriter();
         RideNotificationOverlay module = this.screenshotModule;
         // Both module fields are cast to their concrete types, and a different type there throws
         // ClassCastException.
         OcclusionRulesRepository occlusionRepository = (OcclusionRulesRepository) module.occlusionRepository;
         ScreenshotStateHolder stateHolder = (ScreenshotStateHolder) module.screenshotStateHolder;
         TelemetryEvent telemetry = new TelemetryEvent(0);
         RageClickDetector detector = this.rageClickDetector;
         Preconditions.checkNotNull(detector);
         TouchGestureListener listener = (TouchGestureListener) this.uxGestureListener.getValue();
         Preconditions.checkNotNullParameter(occlusionRepository, "occlusionRepository");
         Preconditions.checkNotNullParameter(stateHolder, "screenshotStateHolder");
         Preconditions.checkNotNullParameter(detector, "rageClickDetector");
         Preconditions.checkNotNullParameter(listener, "uxGestureListener");
         SensitiveViewRegistryImpl tracker = new SensitiveViewRegistryImpl();
         tracker.source = frameWriter;
         tracker.stateHolder = stateHolder;
         tracker.telemetry = telemetry;
         tracker.delegate = new ScreenTagState();
         tracker.handler = detector;
         // The gesture listener, its config and the orientation state, under the names the
         // tracker's detector and orientation path read.
         tracker.attachedViews = listener;
         tracker.autoViews = new GestureConfig();
         tracker.occludedViews = new OrientationState();
         // Stored only after all its fields are set; this getter takes no lock.
         this.actionBundle = tracker;
      }

      SensitiveViewRegistryImpl tracker = this.actionBundle;
      Preconditions.checkNotNull(tracker);
      return tracker;
   }

   /**
    * Each part is created on demand by its own getter or null check, so the first call can build
    * the timeline provider chain as well.
    */
   public final ActionHub getScreenActionHub() {
      if (this.actionHub == null) {
         ConfigState2 eventBuffer = this.getEventBuffer();
         Context context = AppContextHolder.context;
         if (this.secondaryActionHub == null) {
            ScreenActionRepository timelineProvider = this.getTimelineProvider();
            ConfigState2 config = this.getEventBuffer();
            this.secondaryActionHub = new ActionHub(24, timelineProvider, config);
         }

         ActionHub secondary = this.secondaryActionHub;
         Preconditions.checkNotNull(secondary);
         ScreenStateHolder holder = this.getScreenStateHolder();
         // The gesture tracker is built before the clock is set, and getTimelineProvider follows
         // the same order.
         if (this.clock == null) {
            this.getGestureTracker();
            this.clock = new ViewUtils3(0);
         }

         ViewUtils3 clock = this.clock;
         Preconditions.checkNotNull(clock);
         LogcatHelper formatter = this.getTimestampFormatter();
         this.actionHub = new ActionHub(eventBuffer, secondary, holder, clock, formatter);
      }

      ActionHub hub = this.actionHub;
      Preconditions.checkNotNull(hub);
      return hub;
   }

   /**
    * The first call builds every component it needs that is still missing, including the process
    * observer set up by getEventDispatcher.
    */
   public final SessionManager2 getFrameHandler() {
      if (this.captureController == null) {
         ConfigState2 eventBuffer = this.getEventBuffer();
         Context context = AppContextHolder.context;
         ScreenStateHolder holder = this.getScreenStateHolder();
         ActionHub primary = this.getPrimaryActionHub();
         BridgeHelper itemCache = this.getItemCache();
         SessionState frameWriter = this.getFrameWriter();
         EnvironmentResolver repository = this.getRepository();
         Preconditions.checkNotNull(repository);
         if (this.timelineCollector == null) {
            ActionHub hub = this.getPrimaryActionHub();
            ScreenActionRepository timelineProvider = this.getTimelineProvider();
            LifecycleManager client = this.getNetworkClient();
            this.timelineCollector = new SessionInitializer(hub, timelineProvider, client);
         }

         SessionInitializer collector = this.timelineCollector;
         Preconditions.checkNotNull(collector);
         LifecycleManager reporter = this.getNetworkClient();
         // getEventDispatcher also re-registers the gesture monitor with the shared process
         // observer each time it runs.
         ProcessLifecycleObserver dispatcher = this.getEventDispatcher();
         // A lookup bound to this tracker, made new for each controller.
         TouchTargetLookup lookup = new TouchTargetLookup(this, 1);
         this.captureController = new SessionManager2(eventBuffer, context, holder, primary, itemCache, frameWriter, repository, collector, reporter, dispatcher, lookup);
      }

      SessionManager2 controller = this.captureController;
      Preconditions.checkNotNull(controller);
      return controller;
   }

   public final ScreenStateHolder getScreenStateHolder() {
      if (this.screenStateHolder == null) {
         this.screenStateHolder = new ScreenStateHolder();
      }

      ScreenStateHolder holder = this.screenStateHolder;
      Preconditions.checkNotNull(holder);
      return holder;
   }

   public final LoaderCallback getRegistry() {
      if (this.registry == null) {
         this.registry = new LoaderCallback();
      }

      LoaderCallback callback = this.registry;
      Preconditions.checkNotNull(callback);
      return callback;
   }

   public final BridgeHelper getItemCache() {
      if (this.cacheB == null) {
         this.cacheB = new BridgeHelper(20);
      }

      BridgeHelper cache = this.cacheB;
      Preconditions.checkNotNull(cache);
      return cache;
   }

   /**
    * config.time is divided by 1000 before use, so 1500 becomes 1.5f; minTapCount and distance
    * pass through unchanged.
    */
   public final void createRageClickDetector(RageClickConfig config) {
      float time = config.time / 1000.0F;
      Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
      if (Verbose.verboseEnabled && Verbose.debugEnabled) {
         try {
            Verbose.Companion.logInternal("createRageClickDetector: minTapCount=" + config.minTapCount + ", time=" + time
                    + ", distance=" + config.distance, Verbose.LogLevel.DEBUG, tag);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      RageClickDetector detector = new RageClickDetector(time, config.minTapCount, config.distance);
      this.rageClickDetector = detector;
      // A tracker that is already built gets the new detector at once, and one built later picks
      // up rageClickDetector in getGestureTracker.
      SensitiveViewRegistryImpl tracker = this.actionBundle;
      if (tracker != null) {
         tracker.handler = detector;
      }
   }

   /**
    * Double-checked under actionHubLock; getEventBuffer and getItemCache run while that lock is
    * held.
    */
   public final ActionHub getPrimaryActionHub() {
      ActionHub hub = this.primaryActionHub;
      if (hub == null) {
         ReentrantLock lock = this.actionHubLock;
         lock.lock();
         ActionHub created;
         try {
            created = this.primaryActionHub;
            if (created == null) {
               created = new ActionHub(19, this.getEventBuffer(), this.getItemCache());
               this.primaryActionHub = created;
            }
         } finally {
            lock.unlock();
         }
         return created;
      }
      return hub;
   }

   public final String getSessionId() {
      return this.sessionId;
   }

   /**
    * Each call makes a new callback and sets it on the shared observer, so the latest caller's
    * callback wins. The observer itself is created once, under ProcessLifecycleObserver.LOCK, with
    * the first callback.
    */
   public final ProcessLifecycleObserver getEventDispatcher() {
      ScreenActionModuleProvider callback = new ScreenActionModuleProvider(this, 4);
      Repository monitor = this.getGestureMonitor();
      ProcessLifecycleObserver observer = ProcessLifecycleObserver.instance;
      if (observer == null) {
         synchronized (ProcessLifecycleObserver.LOCK) {
            observer = ProcessLifecycleObserver.instance;
            if (observer == null) {
               observer = new ProcessLifecycleObserver(callback);
               ProcessLifecycleObserver.instance = observer;
            }
         }
      }

      observer.applicationProvider.set(callback);
      AtomicReference lastState = observer.pendingVisibility;
      AtomicReference currentMonitor = observer.visibilityListener;
      // On the main thread the monitor is swapped at once; if it changed and a visibility state is
      // already pending, that state is sent to the new monitor before returning.
      if (Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
         // getAndSet returns the old monitor, so a repeat call with the same monitor does not send
         // the state again.
         if (currentMonitor.getAndSet(monitor) != monitor) {
            StateSnapshot state = (StateSnapshot) lastState.get();
            if (state != null) {
               ProcessLifecycleObserver.dispatchVisibility(monitor, state);
               return observer;
            }
         }
      } else if (!observer.mainHandler.post(new TimeThresholdTask(9, observer, monitor)) && currentMonitor.getAndSet(monitor) != monitor) {
         // Posting to the main thread failed, so the monitor is switched here
         StateSnapshot state = (StateSnapshot) lastState.get();
         if (state != null) {
            ProcessLifecycleObserver.dispatchVisibility(monitor, state);
         }
      }
      return observer;
   }

   /**
    * Built once without a lock, and the assignment in the return stores the new hub. The network
    * config registry it wraps comes from getNetworkConfig.
    */
   public final ActionHub getAuxActionHub() {
      ActionHub hub = this.gestureBundle;
      if (hub == null) {
         SensitiveViewRegistryImpl networkConfig = this.getNetworkConfig();
         ActionRecorder recorder = new ActionRecorder(0);
         EnvironmentResolver resolver = new EnvironmentResolver();
         BridgeHelper helper = new BridgeHelper(networkConfig, 29);
         return this.gestureBundle = new ActionHub(recorder, resolver, new ActionHub(new DynamicLogLevelConfig(), new BridgeHelper(helper, 12), new EnvironmentResolver()), helper, new ViewUtils3(0));
      }
      return hub;
   }

   /**
    * A new ActionHub with its log level config and resolver is built on each call, but it is used
    * only when the registry is first created; later calls return the cached registry.
    */
   public final SensitiveViewRegistryImpl getNetworkConfig() {
      EnvironmentResolver resolver = new EnvironmentResolver();
      DynamicLogLevelConfig logLevelConfig = new DynamicLogLevelConfig();
      ActionHub hub = new ActionHub(27, logLevelConfig, resolver);
      SensitiveViewRegistryImpl registry = this.sessionBundle;
      if (registry == null) {
         CacheStore store = this.uploadPolicy;
         LazyValue resolverLazy = this.configResolverLazy;
         // The store is also kept in uploadPolicy, and both it and the registry take the resolver
         // from the same lazy value.
         if (store == null) {
            store = new CacheStore((S3ConfigResolver) resolverLazy.getValue(), new BridgeHelper(16));
            this.uploadPolicy = store;
         }

         S3ConfigResolver configResolver = (S3ConfigResolver) resolverLazy.getValue();
         Preconditions.checkNotNullParameter(configResolver, "s3ConfigResolver");
         registry = new SensitiveViewRegistryImpl();
         registry.source = hub;
         registry.store = store;
         registry.handler = configResolver;
         // The registry's own scope runs on the IO dispatcher with an ExceptionHandler, apart from
         // the tracker's coroutineScope.
         registry.scope = Coroutines2.newScopeWithJob(ExceptionHandlerContextsKt.plus(Dispatchers.getIO(), new ExceptionHandler()));
         this.sessionBundle = registry;
      }

      return registry;
   }

   /**
    * Plain lazy creation with no lock.
    */
   public final EnvironmentResolver getRepository() {
      if (this.repository2 == null) {
         this.repository2 = new EnvironmentResolver();
      }

      return this.repository2;
   }

   /**
    * Double-checked under timelineLock. The fragment tagging owner: the frame writer and the
    * screen tagging coordinator.
    */
   public final AvcEncoder getTimelineData() {
      AvcEncoder data = this.timelineData;
      if (data == null) {
         ReentrantLock lock = this.timelineLock;
         lock.lock();
         AvcEncoder created;
         try {
            created = this.timelineData;
            if (created == null) {
               created = new AvcEncoder(this.getFrameWriter(), this.getSessionSender());
               this.timelineData = created;
            }
         } finally {
            lock.unlock();
         }
         return created;
      }
      return data;
   }

   /**
    * Double-checked under appInfoLock. The sink is fetched before the lock is taken, so this path
    * does not take visualLock while holding appInfoLock; the other three getters run under
    * appInfoLock.
    */
   public final RecordingPipelineManager getUploadManager() {
      RecordingPipelineManager manager = this.appInfo;
      if (manager == null) {
         SessionSink sink = this.getVisualState();
         this.appInfoLock.lock();
         RecordingPipelineManager created;
         try {
            created = this.appInfo;
            if (created == null) {
               created = new RecordingPipelineManager(this.getFrameWriter(), this.getEventBuffer(), this.getNetworkClient(), sink);
               this.appInfo = created;
            }
         } finally {
            this.appInfoLock.unlock();
         }
         return created;
      }
      return manager;
   }

   /**
    * Throws IllegalStateException when no application context is stored; once the provider exists,
    * later calls do nothing.
    */
   public final void initMemoryInfo() {
      if (this.memoryInfoProvider == null) {
         if (AppContextHolder.context == null) {
            throw new IllegalStateException("Application context unavailable while creating the memory info provider");
         }

         this.memoryInfoProvider = new ViewUtils3(0);
      }
   }

   /**
    * Despite its name this fills and returns cacheA, a BridgeHelper built with 23; getItemCache is
    * the getter for cacheB.
    */
   public final BridgeHelper getCacheB() {
      if (this.cacheA == null) {
         this.cacheA = new BridgeHelper(23);
      }

      BridgeHelper cache = this.cacheA;
      Preconditions.checkNotNull(cache);
      return cache;
   }

   public final LogcatHelper getTimestampFormatter() {
      if (this.timestampFormatter == null) {
         this.timestampFormatter = new LogcatHelper();
      }

      LogcatHelper formatter = this.timestampFormatter;
      Preconditions.checkNotNull(formatter);
      return formatter;
   }

   /** Built on first use and kept. */
   public final ScreenActionConfig getScreenActionConfig() {
      ScreenActionConfig config = this.screenActionConfig;
      return config != null ? config : (this.screenActionConfig = new ScreenActionConfig());
   }

   /**
    * frameCache and frameProcessor both use the module's screenshot state holder, cast each time,
    * and neither is created under a lock.
    */
   public final ViewCollector getFrameProcessor() {
      ViewCollector processor = this.frameProcessor;
      if (processor != null) {
         return processor;
      }

      BridgeHelper cache = this.frameCache;
      RideNotificationOverlay module = this.screenshotModule;
      if (cache == null) {
         cache = new BridgeHelper((ScreenshotStateHolder) module.screenshotStateHolder, 27);
         this.frameCache = cache;
      }

      ScreenshotStateHolder stateHolder = (ScreenshotStateHolder) module.screenshotStateHolder;
      return this.frameProcessor = new ViewCollector(cache, stateHolder);
   }

   /**
    * A new SessionState wraps a CrashSession over fresh SessionData, with the shared timeSource
    * and a new resolver; the assignment in the return stores it.
    */
   public final SessionState getFrameWriter() {
      SessionState writer = this.frameWriter;
      if (writer != null) {
         return writer;
      }

      SessionData data = new SessionData();
      CrashSession crashSession = new CrashSession(data);
      EnvironmentResolver resolver = new EnvironmentResolver();
      ViewUtils3 timeSource = this.timeSource;
      return this.frameWriter = new SessionState(timeSource, crashSession, resolver);
   }

   /**
    * Construction calls getGestureTracker, getUploadManager and getGestureRefs, so the first call
    * can create those too. The MultiTask binds the resetter's clearAll, and the upload manager's
    * pipeline bridge is cast to BridgeHelper.
    */
   public final ScreenTaggingCoordinator getSessionSender() {
      if (this.sessionSender == null) {
         this.sessionSender = new ScreenTaggingCoordinator(this.getGestureTracker(), this.getEventBuffer(), new TelemetryEvent(0), (BridgeHelper) this.getUploadManager().pipelineHolder.bridge, new ScreenActionModuleProvider(this, 5),
                 new MultiTask(0, this.getGestureRefs(), SessionResetter.class, "clearAll", "clearAll()V", 0, 5), this.getFrameWriter(), new ErrorCallback(this, 14),
                 new ScreenActionModuleProvider(this, 6));
      }

      ScreenTaggingCoordinator sender = this.sessionSender;
      Preconditions.checkNotNull(sender);
      return sender;
   }

   /**
    * When they are missing, builds the event repository, time generator, JSON sink and timeline
    * data view before the provider itself; the data view built here is the one saveSessionData
    * reads.
    */
   public final ScreenActionRepository getTimelineProvider() {
      if (this.timelineProvider2 == null) {
         EnvironmentResolver repository = this.getRepository();
         SessionUploadManager serializer = this.jsonSerializer;
         if (this.timelineDataView == null) {
            SessionSink sink = this.getVisualState();
            this.getTimestampFormatter();
            // These getter calls only make sure the formatter, settings and frame writer exist;
            // their results are discarded.
            if (this.eventRepository == null) {
               this.getTimestampFormatter();
               this.getSettings();
               this.getFrameWriter();
               if (this.timeGenerator == null) {
                  this.timeGenerator = new ViewUtils3(0);
               }

               ViewUtils3 generator = this.timeGenerator;
               Preconditions.checkNotNull(generator);
               Preconditions.checkNotNullParameter(generator, "timelineDataViewTimeGenerator");
               this.eventRepository = new EnvironmentResolver();
            }

            EnvironmentResolver parser = this.eventRepository;
            Preconditions.checkNotNull(parser);
            // Checked again because timeGenerator may still be null when eventRepository was
            // already set.
            if (this.timeGenerator == null) {
               this.timeGenerator = new ViewUtils3(0);
            }

            ViewUtils3 generator = this.timeGenerator;
            Preconditions.checkNotNull(generator);
            // Double-checked under timelineDataLock, because the field is read here without a
            // lock.
            if (this.timelineJsonSink == null) {
               ReentrantLock lock = this.timelineDataLock;
               lock.lock();
               try {
                  if (this.timelineJsonSink == null) {
                     this.timelineJsonSink = new EnvironmentResolver();
                  }
               } finally {
                  lock.unlock();
               }
            }

            this.getGestureRefs();
            // A new BridgeHelper over the cached formatter and frame writer; it becomes the data
            // view's cache.
            BridgeHelper helper = new BridgeHelper(this.getTimestampFormatter(), this.getFrameWriter());
            Preconditions.checkNotNullParameter(parser, "timelineDataJSONParser");
            Preconditions.checkNotNullParameter(generator, "timelineDataViewTimeGenerator");
            // saveSessionData reads this view's source as the event sink and uses its cache to
            // build the upload payload.
            SessionInitializer dataView = new SessionInitializer();
            dataView.source = sink;
            dataView.generator = generator;
            dataView.cache = helper;
            this.timelineDataView = dataView;
         }

         SessionInitializer dataView = this.timelineDataView;
         Preconditions.checkNotNull(dataView);
         // The assembler joins the resolver, the shared jsonSerializer and this data view; a new
         // assembler is made only when the provider is.
         TimelineAssembler assembler = new TimelineAssembler(repository, serializer, dataView);
         LogcatHelper formatter = this.getTimestampFormatter();
         ScreenStateHolder holder = this.getScreenStateHolder();
         this.getFrameWriter();
         if (this.clock == null) {
            this.getGestureTracker();
            this.clock = new ViewUtils3(0);
         }

         Preconditions.checkNotNull(this.clock);
         TouchGestureListener listener = (TouchGestureListener) this.uxGestureListener.getValue();
         // The provider shares the gesture listener with getGestureRefs and getGestureTracker.
         this.timelineProvider2 = new ScreenActionRepository(assembler, formatter, holder, listener);
      }

      ScreenActionRepository provider = this.timelineProvider2;
      Preconditions.checkNotNull(provider);
      return provider;
   }

   /**
    * Throws IllegalStateException when no application context is stored, before any part of the
    * gateway is made.
    */
   public final CancelGateway getCancelGateway() {
      if (this.sessionCancel == null) {
         Context context = AppContextHolder.context;
         if (context == null) {
            throw new IllegalStateException("Application context unavailable while creating the session cancel gateway");
         }

         // SessionUploader.getInstance and two providers bound to this tracker are passed in, and
         // nothing here is locked.
         this.sessionCancel = new CancelGateway(context, this.getEventBuffer(), SessionUploader.getInstance(), new ScreenActionModuleProvider(this, 7), new ActionHub(new TelemetryEvent(0)), new ScreenActionModuleProvider(this, 8));
      }

      CancelGateway gateway = this.sessionCancel;
      Preconditions.checkNotNull(gateway);
      return gateway;
   }

   /** The session clock gestures are timed with: the session store's timer. */
   public final SessionTimer clock() {
      return this.getSessionStore();
   }

   /**
    * Plain lazy creation with no lock; clock() returns the same timer.
    */
   public final SessionTimer getSessionStore() {
      if (this.sessionStore == null) {
         this.sessionStore = new SessionTimer();
      }

      SessionTimer store = this.sessionStore;
      Preconditions.checkNotNull(store);
      return store;
   }
}
