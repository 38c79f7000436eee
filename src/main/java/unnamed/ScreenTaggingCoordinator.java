/*
 * Runs screen-name tagging against a session lifecycle. requestTag sends each request one of four
 * ways: it queues it in the current StartingState or BootstrapState, keeps it in pendingTags
 * before the session is active, buffers it in activityLessQueue when no Activity is known, or
 * hands it to process. process checks eligibility through tagPolicy, then resolveAndDispatch
 * resolves a name against tagCache, passes it to tagDispatcher and may chain a fragment follow-up.
 * startSession moves bootstrapState through StartingState into BootstrapState, and drainBootstrap
 * replays the waiting work before switching to ActiveState. mainLock guards the shared session
 * fields, queues and caches; where both locks are held, resolveLock is taken first.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import com.uxcam.screenaction.log.Verbose;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class ScreenTaggingCoordinator {

    /**
     * Source of the ResultHolder whose trackers resetTrackers resets; when null, that reset does
     * nothing.
     */
    public final BridgeHelper sessionProvider;
    /**
     * Taken from the AppHelper coordinator, not from the constructor's config argument; the size
     * of its eventIndex entries decides whether drainBootstrap dispatches the carried screen and
     * the initial automatic tag.
     */
    public final SessionSink config;
    /**
     * Supplies the delay stored in each TagRequest; a null provider means 0. Negative values are
     * clamped to 0 when resolveAndDispatch builds its decision and on some buffering paths.
     */
    public final ScreenActionModuleProvider delayProvider;
    /**
     * Boolean gates read by requestTag: when the session is active, requests flow to processing;
     * when it is only started, they go to pendingTags; when neither holds, they are rejected.
     */
    public final ConfigInitializer isSessionActive;
    public final ConfigInitializer isSessionStarted;
    /**
     * Its string value is stored with each pending tag, and startSession later selects pending
     * tags by the session string it receives.
     */
    public final ConfigInitializer sessionIdProvider;
    /**
     * Called with the start limit and session string in startSession; a false result with a
     * non-null string rolls the start back.
     */
    public final DefaultResolver tagValidator;
    /**
     * Holds tags requested after the session was started but before it was active; startSession
     * turns the matching ones into staggered BufferedTags, and reset clears it under its own lock.
     */
    public final UploadDecider pendingTags;
    /**
     * May be null, in which case fragmentFollowUp never produces a fragment request.
     */
    public final SessionState fragmentTracker;
    public final ScreenActionModuleProvider fragmentTrackingEnabled;
    /**
     * Receives the method name and exception message whenever a queued, replayed or drained tag
     * throws, so one failing tag does not stop the others.
     */
    public final TelemetryEvent errorReporter;
    /**
     * Tracks activity identity hashes seen as active, a per-id focus flag and a weak reference to
     * the foreground activity; every access in this class is made under mainLock.
     */
    public final ExistingUploadHandler focusTracker;
    /**
     * Per-session name state keyed by activity identity hash, plus the last accepted decision;
     * startSession clears all of it.
     */
    public final TagCache tagCache;
    public final FileTypeResolver screenNameResolver;
    /**
     * Its checkEligibility is called under mainLock and only for requests whose session pair still
     * matches.
     */
    public final BridgeHelper tagPolicy;
    /**
     * tagScreen is always called with this dispatcher's own lock held; startSession advances its
     * currentScreenId and activeEpoch.
     */
    public final ScreenTagger tagDispatcher;
    /**
     * Guards sessionId, sessionStamp, sessionSequence, bootstrapState, both queues, focusTracker
     * and tagCache. It is released around process and dispatch calls, so values read under it must
     * be checked again after it is retaken.
     */
    public final ReentrantLock mainLock;
    /**
     * Held across name resolution and dispatch, and by startSession while it swaps the session
     * fields. As a result, a resolve-and-dispatch pair either finishes before a session switch or
     * starts after it.
     */
    public final ReentrantLock resolveLock;
    /**
     * Epoch of the current session. Each TagRequest carries the sessionId and sessionStamp it was
     * created under, and any pair that no longer matches is rejected as SESSION_EPOCH_MISMATCH.
     */
    public long sessionId;
    public long sessionStamp;
    /**
     * Incremented by every startSession call, so each attempt owns a unique sequence. For example,
     * if the counter is 4 the attempt takes 5, and a later call takes 6; the checks against 5 then
     * fail, and the older attempt stops touching state.
     */
    public long sessionSequence;
    /**
     * Current phase, one of IdleState, StartingState, BootstrapState or ActiveState; requestTag
     * queues into the queuedTags of the middle two.
     */
    public SessionPhase bootstrapState;
    /**
     * ActivitylessTag entries waiting for an activity; bufferActivityless keeps at most one entry
     * per identical type, source, name and metrics.
     */
    public final kotlin.collections.ArrayDeque activityLessQueue;
    /**
     * Requests skipped for lacking window focus; each entry holds an acquired tagRegistry key
     * until it is replaced or its activity is removed.
     */
    public final kotlin.collections.ArrayDeque focusDeferredTags;
    /**
     * Keys are acquired around each resolveAndDispatch and for each focus-deferred request; reset
     * and startSession clear its ids and zero its counter.
     */
    public final SessionInitializer tagRegistry;

    /**
     * Several collaborators are fixed singletons rather than parameters, and the config argument
     * reaches only tagPolicy. The coordinator starts idle with sessionId and sessionStamp at 0.
     */
    public ScreenTaggingCoordinator(
            SensitiveViewRegistryImpl sensitiveViewProvider,
            ConfigState2 config,
            TelemetryEvent errorReporter,
            BridgeHelper crashLogger,
            ScreenActionModuleProvider currentRemoteConfig,
            MultiTask mainExecutor,
            SessionState screenRecordingService,
            ErrorCallback recordingServiceCallback,
            ScreenActionModuleProvider uiWatcher) {
        AppHelper constants = AppHelper.INSTANCE;
        SessionSink configStore = AppHelper.getCoordinator().getVisualState();
        ConfigInitializer isSessionActive = ConfigInitializer.SESSION_ACTIVE;
        ConfigInitializer isSessionStarted = ConfigInitializer.SESSION_STARTED;
        ConfigInitializer sessionIdProvider = ConfigInitializer.SESSION_ID;
        DefaultResolver tagValidator = DefaultResolver.INSTANCE;
        UploadDecider pendingTags = new UploadDecider(6);

        this.errorReporter = errorReporter;
        this.sessionProvider = crashLogger;
        this.config = configStore;
        this.delayProvider = currentRemoteConfig;
        this.isSessionActive = isSessionActive;
        this.isSessionStarted = isSessionStarted;
        this.sessionIdProvider = sessionIdProvider;
        this.tagValidator = tagValidator;
        this.pendingTags = pendingTags;
        this.fragmentTracker = screenRecordingService;
        this.fragmentTrackingEnabled = uiWatcher;
        this.focusTracker = new ExistingUploadHandler(27);
        this.tagCache = new TagCache();
        this.screenNameResolver = new FileTypeResolver(0);
        this.tagPolicy = new BridgeHelper(config, 19);
        this.tagDispatcher = new ScreenTagger(sensitiveViewProvider, errorReporter, crashLogger, configStore, mainExecutor, recordingServiceCallback);
        this.mainLock = new ReentrantLock();
        this.resolveLock = new ReentrantLock();
        this.activityLessQueue = new kotlin.collections.ArrayDeque();
        this.focusDeferredTags = new kotlin.collections.ArrayDeque();
        this.tagRegistry = new SessionInitializer(5);
        this.bootstrapState = IdleState.IDLE;
        Boolean.getBoolean("uxcam.tag.debug");
    }

    /**
     * On API 29 and above it asks the Activity directly; below that it asks the window's decor
     * view. A missing window, a missing decor view or any exception yields false.
     */
    public static boolean hasWindowFocus(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                return activity.hasWindowFocus();
            }
            Window window = activity.getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    return decorView.hasWindowFocus();
                }
                return false;
            }
            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Under mainLock it decides between queueing, buffering, rejecting and proceeding, and
     * captures the session pair if it proceeds. The work after the lock runs unlocked, because
     * process takes its own locks. If the session changes in between, the captured pair no longer
     * matches and the request ends as SESSION_EPOCH_MISMATCH.
     */
    public final ViewUtils2 requestTag(Activity activity, ScreenType screenType, TagSource tagSource, String screenName, String screenMetrics) {
        long currentSessionId;
        long currentSequence;
        Activity resolvedActivity;
        this.mainLock.lock();
        try {
            if ((Boolean) this.isSessionActive.invoke()) {
                WeakReference weakReference = activity != null ? new WeakReference(activity) : null;
                QueuedTag queuedTag = new QueuedTag(weakReference, activity != null, screenType, tagSource, screenName, screenMetrics);
                SessionPhase sessionPhase = this.bootstrapState;
                // Queued tags are dispatched later by drainBootstrap. If the start is rejected,
                // startSession redispatches them under the previous phase's ids.
                if (sessionPhase instanceof StartingState) {
                    ((StartingState) sessionPhase).queuedTags.addLast(queuedTag);
                    return new FetchResult(TagStatus.NOT_INITIALIZED, "Queued until session start completes");
                }
                if (sessionPhase instanceof BootstrapState) {
                    ((BootstrapState) sessionPhase).queuedTags.addLast(queuedTag);
                    return new FetchResult(TagStatus.NOT_INITIALIZED, "Queued until session bootstrap completes");
                }
                // A null activity falls back to the foreground activity recorded by focusTracker,
                // which may itself be gone.
                resolvedActivity = activity;
                if (resolvedActivity == null) {
                    Reference weakReference2 = (WeakReference) this.focusTracker.foregroundActivityRef;
                    resolvedActivity = weakReference2 != null ? (Activity) weakReference2.get() : null;
                }
                // These ids travel with the request so later stages can detect a session switch.
                currentSessionId = this.sessionId;
                currentSequence = this.sessionStamp;
            } else if (!((Boolean) this.isSessionStarted.invoke()).booleanValue()) {
                return new FetchResult(TagStatus.SESSION_INACTIVE, "No active session");
            } else {
                // Started but not yet active: the tag waits in pendingTags, tagged with the
                // current session string, until startSession takes the matching ones.
                UploadDecider uploadDecider = this.pendingTags;
                uploadDecider.store(new PendingTag(activity != null ? new WeakReference(activity) : null, screenType, tagSource, screenName, screenMetrics, (String) this.sessionIdProvider.invoke()));
                Verbose.LogTag tag = Verbose.LogTag.RECORDING;
                if (Verbose.verboseEnabled) {
                    try {
                        String str = "Screen tag '" + (screenName == null ? "<auto>" : screenName) + "' buffered until session start";
                        Verbose.Logger companion = Verbose.Companion;
                        companion.logInternal(str, Verbose.LogLevel.INFO, tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                screenType.toString();
                return new FetchResult(TagStatus.NOT_INITIALIZED, "Buffered until session starts");
            }
        } finally {
            this.mainLock.unlock();
        }
        // Still no activity: a negative delay becomes 0, for example -200 gives 0. The tag waits
        // in activityLessQueue until an activity is shown, resumed or gains focus.
        if (resolvedActivity == null) {
            long j = 0;
            long invoke = this.delayProvider != null ? ((Number) this.delayProvider.invoke()).longValue() : 0L;
            if (invoke >= 0) {
                j = invoke;
            }
            bufferActivityless(screenType, tagSource, screenName, screenMetrics, j, currentSessionId, currentSequence);
            screenType.toString();
            return new FetchResult(TagStatus.CONFIGURATION_CHANGING, "Buffered until Activity is available");
        }
        // This delay is passed unclamped; resolveAndDispatch clamps it when it builds the
        // decision.
        long delay = this.delayProvider != null ? ((Number) this.delayProvider.invoke()).longValue() : 0L;
        return process(new TagRequest(new WeakReference(resolvedActivity), screenType, tagSource, screenName, screenMetrics, currentSessionId, currentSequence, SystemClock.elapsedRealtime(), delay));
    }

    /**
     * Works off a deque so follow-ups run iteratively instead of recursively. A fragment request
     * returned by resolveAndDispatch is pushed to the front and processed next. Only the first
     * request's result is returned: an accepted AUTO tag that yields a fragment follow-up still
     * returns the AUTO result.
     */
    public final ViewUtils2 process(TagRequest request) {
        kotlin.collections.ArrayDeque slidingDeque = new kotlin.collections.ArrayDeque();
        slidingDeque.addLast(request);
        ViewUtils2 result = null;
        while (!slidingDeque.isEmpty()) {
            TagRequest currentRequest = (TagRequest) slidingDeque.removeFirst();
            Reference activityRef = currentRequest.activityRef;
            long requestKey = currentRequest.requestKey;
            Activity activity = (Activity) activityRef.get();
            TagResolution tagResolution;
            // The weak reference was cleared, so the activity is gone.
            if (activity == null) {
                tagResolution = new TagResolution(new FetchResult(TagStatus.CONFIGURATION_CHANGING, "Activity reference lost"), null);
            } else {
                TagEligibility eligibility;
                this.mainLock.lock();
                try {
                    // The eligibility check runs only while the request's session pair is current.
                    if (currentRequest.sessionId == this.sessionId && currentRequest.sequence == this.sessionStamp) {
                        eligibility = this.tagPolicy.checkEligibility(activity, currentRequest, this.focusTracker);
                    } else {
                        eligibility = new TagEligibility(TagStatus.SESSION_EPOCH_MISMATCH);
                    }
                } finally {
                    this.mainLock.unlock();
                }
                // skip runs under mainLock and takes the same lock again, which works because it
                // is reentrant.
                if (!eligibility.allowed) {
                    FetchResult skipped;
                    this.mainLock.lock();
                    try {
                        TagStatus reason = eligibility.reason;
                        Preconditions.checkNotNull(reason);
                        skipped = skip(activity, currentRequest, reason);
                    } finally {
                        this.mainLock.unlock();
                    }
                    tagResolution = new TagResolution(skipped, null);
                } else {
                    // The registry key is held only while resolveAndDispatch runs and is released
                    // even if it throws.
                    SessionInitializer registry = this.tagRegistry;
                    registry.acquire(requestKey);
                    try {
                        tagResolution = resolveAndDispatch(activity, currentRequest);
                    } finally {
                        registry.release(requestKey);
                    }
                }
            }
            if (result == null) {
                result = tagResolution.result;
            }
            TagRequest nextRequest = tagResolution.next;
            if (nextRequest != null) {
                slidingDeque.addFirst(nextRequest);
            }
        }
        // Fallback used only when the loop produced no result.
        return result != null ? result : new FetchResult(TagStatus.SESSION_INACTIVE, "No tag request to process");
    }

    /**
     * Builds the FetchResult for a refused request. A NO_WINDOW_FOCUS refusal is also parked in
     * focusDeferredTags, and a non-blank manual or fragment name is remembered for the activity.
     * onWindowFocusChanged uses that remembered name to retrigger an automatic tag.
     */
    public final FetchResult skip(Activity activity, TagRequest tagRequest, TagStatus status) {
        String message;
        String str = tagRequest.screenName;
        ScreenType screenType = tagRequest.screenType;
        kotlin.collections.ArrayDeque slidingDeque = this.focusDeferredTags;
        int identityHashCode = System.identityHashCode(activity);
        // A request identical in activity, type, source, name and metrics replaces any earlier
        // deferred copy, so at most one copy waits. The replaced entry's registry key is released
        // and the new one is acquired.
        if (status == TagStatus.NO_WINDOW_FOCUS) {
            this.mainLock.lock();
            try {
                Iterator it = slidingDeque.iterator();
                Object obj = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object next = it.next();
                    TagRequest tagRequest2 = (TagRequest) next;
                    if (tagRequest2.identityHashCode == tagRequest.identityHashCode && tagRequest2.screenType == screenType && tagRequest2.tagSource == tagRequest.tagSource && Preconditions.equalsNullable(tagRequest2.screenName, str) && Preconditions.equalsNullable(tagRequest2.screenMetrics, tagRequest.screenMetrics)) {
                        obj = next;
                        break;
                    }
                }
                TagRequest tagRequest3 = (TagRequest) obj;
                if (tagRequest3 != null) {
                    slidingDeque.remove(tagRequest3);
                    this.tagRegistry.release(tagRequest3.requestKey);
                }
                slidingDeque.addLast(tagRequest);
                this.tagRegistry.acquire(tagRequest.requestKey);
            } finally {
                this.mainLock.unlock();
            }
        }
        // A later focus gain on this activity sees this entry and fires an automatic tag.
        if ((screenType == ScreenType.MANUAL || screenType == ScreenType.AUTO_FRAGMENT) && str != null && !StringSplitter.isBlank(str)) {
            TagCache tagCache = this.tagCache;
            tagCache.getClass();
            Integer activityKey = identityHashCode;
            tagCache.namesByActivity.put(activityKey, str);
        }
        // The message is chosen by the status's ordinal position; any status not singled out gets
        // "Skipped: " followed by the status name.
        int ordinal = status.ordinal();
        if (ordinal != 7) {
            if (ordinal == 10) {
                message = "Debounced";
            } else if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            message = ordinal != 4 ? "Skipped: " + status : "Activity lacks window focus";
                        } else {
                            message = "Activity not resumed";
                        }
                    } else {
                        message = "Session epoch mismatch";
                    }
                } else {
                    message = "Session inactive";
                }
            } else {
                message = "SDK not initialized";
            }
        } else {
            message = "Activity changing configurations";
        }
        Objects.toString(screenType);
        status.toString();
        return new FetchResult(status, message);
    }

    /**
     * Returns the bootstrap phase only if it belongs to the given session pair, otherwise null.
     * The drain loops call it at every step, so a newer start or the switch to ActiveState stops
     * them. All callers here hold mainLock.
     */
    public final BootstrapState currentBootstrap(long sessionId, long sequence) {
        SessionPhase sessionPhase = this.bootstrapState;
        BootstrapState current;
        if (sessionPhase instanceof BootstrapState) {
            current = (BootstrapState) sessionPhase;
        } else {
            current = null;
        }
        if (current == null) {
            return null;
        }
        if (current.sessionId == sessionId && current.sequence == sequence) {
            return current;
        }
        return null;
    }

    /**
     * Works in three stages. It resolves the name to a rejection or a ready decision under
     * mainLock, then dispatches under the dispatcher's lock. Last, it records the accepted tag
     * under mainLock only if nothing changed meanwhile. resolveLock is held throughout, so a
     * session switch cannot slip in between.
     */
    public final TagResolution resolveAndDispatch(Activity activity, TagRequest tagRequest) {
        ScreenType screenType = tagRequest.screenType;
        NameOnlyEffect nameOnlyEffect = NameOnlyEffect.INSTANCE;
        ChangeEffect changeEffect = ChangeEffect.INSTANCE;
        NameOnlyEffect fragmentEffect = NameOnlyEffect.FRAGMENT;
        ReentrantLock reentrantLock = this.mainLock;
        FileTypeResolver screenNameResolver = this.screenNameResolver;
        TagCache tagCache = this.tagCache;
        this.resolveLock.lock();
        try {
            Object resolution;
            reentrantLock.lock();
            try {
                // The pair is checked again because mainLock was released after process checked
                // it.
                if (tagRequest.sessionId == this.sessionId && tagRequest.sequence == this.sessionStamp) {
                    screenNameResolver.getClass();
                    ResolvedName resolveScreenName = FileTypeResolver.resolveScreenName(activity, tagRequest, tagCache);
                    // A null resolution is reported as a blank name.
                    if (resolveScreenName == null) {
                        resolution = new RejectedState(new FetchResult(TagStatus.BLANK_NAME, "Screen name is blank"));
                    } else {
                        int identityHashCode = System.identityHashCode(activity);
                        String str3 = resolveScreenName.name;
                        boolean ignoredName = false;
                        try {
                            AppHelper constants = AppHelper.INSTANCE;
                            // the SDK's set of ignored screen names
                            ConcurrentSkipListSet concurrentSkipListSet = AppHelper.getCoordinator().pendingSessionIds;
                            // a null set throws here and counts as "not ignored"
                            if (concurrentSkipListSet == null || !concurrentSkipListSet.isEmpty()) {
                                Iterator it = concurrentSkipListSet.iterator();
                                while (it.hasNext()) {
                                    if (Preconditions.equalsNullable((String) it.next(), str3)) {
                                        ignoredName = true;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ignoredName = false;
                        }
                        // Ignored names stop here, before the duplicate check or any dispatch.
                        if (ignoredName) {
                            resolution = new RejectedState(new FetchResult(TagStatus.IGNORED_NAME, "Screen name is ignored"));
                        } else {
                            String str4 = resolveScreenName.name;
                            // Duplicate when the name last recorded for this activity equals the
                            // new one. A plain activity tag reports DUPLICATE_ACTIVITY; a manual
                            // or fragment tag reports DUPLICATE_NAME_RECENT.
                            String str5 = (String) tagCache.activityNames.get(identityHashCode);
                            if (str5 != null && str5.equals(str4)) {
                                TagStatus tagStatus = (!resolveScreenName.isManual && !resolveScreenName.isFragment) ? TagStatus.DUPLICATE_ACTIVITY : TagStatus.DUPLICATE_NAME_RECENT;
                                SdkHelpers analyticsLogger = resolveScreenName.resolutionEffect;
                                // For a non-fragment change or name-only effect, the activity's
                                // fragment name is dropped even though the tag is rejected.
                                if ((analyticsLogger instanceof ChangeEffect) && !analyticsLogger.equals(fragmentEffect) && (analyticsLogger.equals(changeEffect) ? true : analyticsLogger.equals(nameOnlyEffect))) {
                                    tagCache.fragmentNames.remove(identityHashCode);
                                }
                                tagStatus.toString();
                                resolution = new RejectedState(new FetchResult(tagStatus, "Screen already tagged for activityId=" + identityHashCode));
                            } else {
                                String str6 = resolveScreenName.name;
                                String str2 = tagRequest.screenMetrics;
                                // Null metrics become an empty string in the decision.
                                String str = str2 == null ? "" : str2;
                                long delay = tagRequest.delay;
                                // Negative delays are clamped, for example -50 becomes 0.
                                if (delay < 0L) {
                                    delay = 0L;
                                }
                                ScreenTagDecision screenTagDecision = new ScreenTagDecision(identityHashCode, tagRequest.sessionId, delay, str6, str, resolveScreenName.isManual, resolveScreenName.isFragment);
                                ScreenTagDecision screenTagDecision2 = tagCache.lastDecision;
                                // The current lastDecision is kept both for its name and as an
                                // identity snapshot. After dispatch, the record step compares
                                // against that snapshot to detect another tag recorded in between.
                                resolution = new ReadyState2(screenTagDecision, resolveScreenName.resolutionEffect, screenTagDecision2 != null ? screenTagDecision2.screenName : null, screenTagDecision2);
                            }
                        }
                    }
                } else {
                    resolution = new RejectedState(new FetchResult(TagStatus.SESSION_EPOCH_MISMATCH, "Session epoch mismatch"));
                }
            } finally {
                reentrantLock.unlock();
            }
            if (resolution instanceof RejectedState) {
                return new TagResolution(((RejectedState) resolution).result);
            }
            ReadyState2 readyState2 = (ReadyState2) resolution;
            ScreenTagger screenTagDispatcher = this.tagDispatcher;
            ScreenTagDecision screenTagDecision = readyState2.decision;
            String str = readyState2.previousName;
            screenTagDispatcher.getClass();
            ReentrantLock dispatcherLock = screenTagDispatcher.lock;
            dispatcherLock.lock();
            TagDispatchResult tagDispatchResult;
            try {
                tagDispatchResult = screenTagDispatcher.tagScreen(screenTagDecision, activity, str);
            } finally {
                dispatcherLock.unlock();
            }
            ViewUtils2 key = tagDispatchResult.result;
            AcceptedScreenTag acceptedScreenTag = tagDispatchResult.acceptedTag;
            TagRequest delegate;
            if (key instanceof ScreenNameSuccess) {
                boolean cached;
                // The result is recorded only for a success that carries an accepted tag which is
                // not stale. The epoch must still be current and lastDecision must be the same
                // object as before dispatch, so a newer tag already recorded is never overwritten.
                if (acceptedScreenTag != null && !tagDispatchResult.isStale) {
                    reentrantLock.lock();
                    try {
                        if (acceptedScreenTag.epoch == this.sessionId && tagCache.lastDecision == readyState2.decisionBeforeDispatch) {
                            SdkHelpers screenNameType = readyState2.resolutionEffect;
                            int i = readyState2.decision.activityId;
                            if (!screenNameType.equals(fragmentEffect) && (screenNameType.equals(changeEffect) ? true : screenNameType.equals(nameOnlyEffect))) {
                                tagCache.fragmentNames.remove(i);
                            }
                            tagCache.record(acceptedScreenTag);
                            cached = true;
                        } else {
                            cached = false;
                        }
                    } finally {
                        reentrantLock.unlock();
                    }
                } else {
                    cached = false;
                }
                // A fragment follow-up is considered only when this tag was actually recorded.
                delegate = cached && acceptedScreenTag != null ? fragmentFollowUp(activity, acceptedScreenTag) : null;
                Objects.toString(screenType);
            } else {
                Objects.toString(screenType);
                Objects.toString(key);
                delegate = null;
            }
            return new TagResolution(key, delegate);
        } finally {
            this.resolveLock.unlock();
        }
    }

    /**
     * Returns an AUTO_FRAGMENT request for the current fragment, or null. This happens only once
     * per session, after a non-fragment tag accepted in the current epoch, while
     * fragmentCheckPending is set and tracking is enabled. The fragment lookup runs outside
     * mainLock, so the epoch and the flag are checked again before claiming.
     */
    public final TagRequest fragmentFollowUp(Activity activity, AcceptedScreenTag acceptedScreenTag) {
        NoFragment noFragment = NoFragment.INSTANCE;
        SessionState sessionState = this.fragmentTracker;
        if (sessionState != null) {
            Long sequence;
            this.mainLock.lock();
            try {
                if (acceptedScreenTag.epoch == this.sessionId && !acceptedScreenTag.isFragment && this.tagCache.fragmentCheckPending) {
                    // The sequence captured here becomes the follow-up request's sequence.
                    sequence = this.sessionStamp;
                } else {
                    sequence = null;
                }
            } finally {
                this.mainLock.unlock();
            }
            if (sequence != null && (Boolean) this.fragmentTrackingEnabled.invoke()) {
                Object candidate;
                // Without a fragment manager there is no candidate.
                if (sessionState.currentFragmentManager == null) {
                    candidate = noFragment;
                } else {
                    FragmentTagCandidate fragmentTag;
                    // Support and framework fragments are looked up differently;
                    // defaultFragmentKey is passed only in the framework case.
                    if (SessionState.usesSupportFragments()) {
                        FragmentTransitionManager manager = sessionState.currentFragmentManager;
                        if (manager == null) {
                            Preconditions.throwUninitialized("currentFragmentManager");
                            throw null;
                        }
                        fragmentTag = sessionState.findCandidate(manager);
                    } else {
                        FragmentTransitionManager manager = sessionState.currentFragmentManager;
                        if (manager == null) {
                            Preconditions.throwUninitialized("currentFragmentManager");
                            throw null;
                        }
                        fragmentTag = sessionState.findCandidateWith(manager, sessionState.defaultFragmentKey);
                    }
                    candidate = new AvailableCandidate(fragmentTag);
                }
                if (!candidate.equals(noFragment)) {
                    if (!(candidate instanceof AvailableCandidate)) {
                        // Only the two candidate shapes built above are expected here.
                        throw new UnhandledStateError(0);
                    }
                    boolean claimed;
                    this.mainLock.lock();
                    try {
                        claimed = false;
                        if (acceptedScreenTag.epoch == this.sessionId) {
                            TagCache tagCache = this.tagCache;
                            if (tagCache.fragmentCheckPending) {
                                // Clearing the flag under the lock lets exactly one caller claim
                                // the follow-up. startSession sets it again for the next session.
                                tagCache.fragmentCheckPending = false;
                                claimed = true;
                            }
                        }
                    } finally {
                        this.mainLock.unlock();
                    }
                    if (claimed) {
                        FragmentTagCandidate fragmentTag = ((AvailableCandidate) candidate).candidate;
                        // If the candidate holds no fragment, the claim is still spent and no
                        // request is made.
                        if (fragmentTag != null) {
                            long delay;
                            // The follow-up keeps the accepted tag's epoch and the captured
                            // sequence, so it passes the epoch checks in process.
                            return new TagRequest(new WeakReference(activity), ScreenType.AUTO_FRAGMENT, TagSource.FRAGMENT_RESUMED, fragmentTag.screenName, null, acceptedScreenTag.epoch, sequence.longValue(), SystemClock.elapsedRealtime(),
                                    (delay = this.delayProvider != null ? ((Number) this.delayProvider.invoke()).longValue() : 0L) < 0L ? 0L : delay);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Drops all buffered and queued work, clears the registry and returns to IdleState. sessionId
     * and sessionStamp are left as they were. The pendingTags buffer is cleared under its own
     * lock, nested inside mainLock.
     */
    public final void reset() {
        this.mainLock.lock();
        try {
            UploadDecider uploadDecider = this.pendingTags;
            ReentrantLock holder = uploadDecider.holder;
            holder.lock();
            try {
                uploadDecider.buffer.clear();
            } finally {
                holder.unlock();
            }
            this.activityLessQueue.clear();
            this.focusDeferredTags.clear();
            SessionInitializer sessionInitializer = this.tagRegistry;
            synchronized (sessionInitializer.lock) {
                ((HashSet) sessionInitializer.ids).clear();
                ((AtomicInteger) sessionInitializer.counter).set(0);
            }
            this.bootstrapState = IdleState.IDLE;
        } finally {
            this.mainLock.unlock();
        }
    }

    /**
     * Opens an unknown screen on the transition tracker for the new session, then resets the
     * bitmap loader's counters and queues. The image caches are cleared only when a loader was
     * present and no exception occurred; a missing snapshot or loader, or any exception, returns
     * early.
     */
    public final void resetTrackers(long sessionId) {
        try {
            BridgeHelper sessionProvider = this.sessionProvider;
            ResultHolder sessionSnapshot = sessionProvider != null ? sessionProvider.getResultHolder() : null;
            if (sessionSnapshot != null) {
                ScreenTransitionTracker screenTransitionTracker = sessionSnapshot.transitionTracker;
                if (screenTransitionTracker != null) {
                    screenTransitionTracker.startUnknownScreen(sessionId);
                }
            }
            if (sessionSnapshot == null) {
                return;
            }
            BitmapLoader bitmapLoader = sessionSnapshot.bitmapLoader;
            if (bitmapLoader == null) {
                return;
            }

            bitmapLoader.lastEmitted.set(sessionId);
            bitmapLoader.cancelledKeys.clear();
            bitmapLoader.activeCount.set(0);
            bitmapLoader.pendingJobs.clear();
        } catch (Exception ignored) {
            return;
        }
        // Errors from the cache clear are swallowed, including Throwables.
        try {
            RideOfferUtil imageLoader = RideOfferUtil.INSTANCE;
            RideOfferUtil.getInstance().clearAllCaches();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Removes every focus-deferred request for this activity under mainLock and stamps each with
     * the current session pair. It then processes them outside the lock, reporting each failure
     * separately.
     */
    public final void drainFocusDeferredTags(Activity activity) {
        ArrayList<TagRequest> requests;
        int identityHashCode = System.identityHashCode(activity);
        this.mainLock.lock();
        try {
            kotlin.collections.ArrayDeque slidingDeque = this.focusDeferredTags;
            if (slidingDeque.isEmpty()) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            Iterator it = slidingDeque.iterator();
            while (it.hasNext()) {
                TagRequest tagRequest = (TagRequest) it.next();
                if (tagRequest.identityHashCode == identityHashCode) {
                    arrayList.add(TagRequest.withSessionIds(tagRequest, this.sessionId, this.sessionStamp));
                    it.remove();
                }
            }
            requests = arrayList;
        } finally {
            this.mainLock.unlock();
        }
        for (TagRequest tagRequest2 : requests) {
            try {
                Preconditions.checkNotNull(tagRequest2);
                process(tagRequest2);
            } catch (Exception e) {
                TelemetryEvent analyticsEvent = this.errorReporter;
                analyticsEvent.setMethod("ScreenTaggingCoordinator::drainFocusDeferredTags()");
                analyticsEvent.addExtra("reason", e.getMessage());
                analyticsEvent.report(2);
            }
        }
    }

    /**
     * Issues an automatic tag with no name. If reading the config throws, automatic tagging is
     * treated as enabled; exceptions from the request are reported, not thrown.
     */
    public final void triggerAutoTag(Activity activity, TagSource tagSource) {
        boolean z;
        try {
            AppHelper constants = AppHelper.INSTANCE;
            z = AppHelper.getCoordinator().getScreenStateHolder().currentConfig().isAutomaticScreenNameTaggingEnabled();
        } catch (Exception ignored) {
            z = true;
        }
        if (!z) {
            return;
        }
        try {
            ScreenType screenType = ScreenType.AUTO;
            Preconditions.requireNonNullArg(activity, "activity");
            requestTag(activity, screenType, tagSource, null, null);
        } catch (Exception e) {
            TelemetryEvent analyticsEvent = this.errorReporter;
            analyticsEvent.setMethod("ScreenTaggingCoordinator::triggerAutoTag()");
            analyticsEvent.addExtra("reason", e.getMessage());
            analyticsEvent.report(2);
        }
    }

    /**
     * Binds waiting activity-less tags to the given activity and processes them outside mainLock.
     * When z is true, only MANUAL tags are taken; every caller in this class passes false. Tags
     * keep their original session pair, createdAt and delay, so a tag from an older session fails
     * the epoch check.
     */
    public final void drainActivitylessTags(Activity activity, boolean z) {
        ArrayList arrayList;
        kotlin.collections.ArrayDeque slidingDeque = this.activityLessQueue;
        this.mainLock.lock();
        try {
            if (slidingDeque.isEmpty()) {
                return;
            }
            ArrayList arrayList2 = new ArrayList<>(slidingDeque.size());
            Iterator it = slidingDeque.iterator();
            while (it.hasNext()) {
                ActivitylessTag activitylessTag = (ActivitylessTag) it.next();
                if (!z || activitylessTag.screenType == ScreenType.MANUAL) {
                    arrayList2.add(activitylessTag);
                    it.remove();
                }
            }
            arrayList = arrayList2;
        } finally {
            this.mainLock.unlock();
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ActivitylessTag activitylessTag2 = (ActivitylessTag) it2.next();
            TagRequest tagRequest = new TagRequest(new WeakReference(activity), activitylessTag2.screenType, activitylessTag2.tagSource, activitylessTag2.screenName, activitylessTag2.screenMetrics, activitylessTag2.sessionId, activitylessTag2.sequence, activitylessTag2.createdAt, activitylessTag2.delay);
            try {
                ViewUtils2 b = process(tagRequest);
                if (b instanceof FetchResult) {
                    TagStatus tagStatus = ((FetchResult) b).status;
                    // These outcomes may succeed later, so the tag goes back into the queue. A
                    // NO_WINDOW_FOCUS outcome also left a copy in focusDeferredTags through skip.
                    // Any other outcome drops the tag.
                    if (tagStatus == TagStatus.ACTIVITY_NOT_RESUMED || tagStatus == TagStatus.NO_WINDOW_FOCUS || tagStatus == TagStatus.SESSION_INACTIVE) {
                        this.mainLock.lock();
                        try {
                            slidingDeque.addLast(activitylessTag2);
                        } finally {
                            this.mainLock.unlock();
                        }
                    }
                }
            } catch (Exception e) {
                TelemetryEvent analyticsEvent = this.errorReporter;
                analyticsEvent.setMethod("ScreenTaggingCoordinator::drainActivitylessTags()");
                analyticsEvent.addExtra("reason", e.getMessage());
                analyticsEvent.report(2);
            }
        }
    }

    /**
     * Takes a new sequence number and installs a StartingState, then asks tagValidator. A
     * rejection restores the previous phase and redispatches its work. Otherwise it resets
     * per-session state under resolveLock and mainLock, installs a BootstrapState, advances the
     * dispatcher and then drains. If a newer start has replaced this attempt's StartingState,
     * every later step returns early.
     */
    public final void startSession(String str, long sessionId, long limit) {
        TagCache tagCache = this.tagCache;
        IdleState idleState = IdleState.IDLE;
        ExistingUploadHandler existingUploadHandler = this.focusTracker;
        ReentrantLock mainLock = this.mainLock;
        long j;
        SessionPhase sessionPhase;
        mainLock.lock();
        try {
            j = this.sessionSequence + 1;
            this.sessionSequence = j;
            SessionPhase sessionPhase2 = this.bootstrapState;
            BootstrapState bootstrapState;
            if (sessionPhase2 instanceof BootstrapState) {
                bootstrapState = (BootstrapState) sessionPhase2;
            } else {
                bootstrapState = null;
            }
            // Work in flight in the old bootstrap goes back into its queues. This matters if a
            // rejected start restores that bootstrap; only queuedTags carry over into the new
            // phase.
            if (bootstrapState != null) {
                // put tags that were in flight back at the front of their queues
                BufferedTag bufferedTag = bootstrapState.replayingTag;
                if (bufferedTag != null) {
                    bootstrapState.bufferedTags.addFirst(bufferedTag);
                }
                bootstrapState.replayingTag = null;
                QueuedTag queuedTag = bootstrapState.dispatchingTag;
                if (queuedTag != null) {
                    bootstrapState.queuedTags.addFirst(queuedTag);
                }
                bootstrapState.dispatchingTag = null;
            }

            sessionPhase = this.bootstrapState;
            // Anything other than Active, Idle or Bootstrap must be a StartingState, which is
            // unwrapped to its previous phase. For example, Active, then a start, then another
            // start restores to Active, not to the first StartingState.
            if ((sessionPhase instanceof ActiveState ? true : Preconditions.equalsNullable(sessionPhase, idleState)) ? false : !(sessionPhase instanceof BootstrapState)) {
                if (!(sessionPhase instanceof StartingState)) {
                    throw new UnhandledStateError(0);
                }
                sessionPhase = ((StartingState) sessionPhase).previous;
            }

            SessionPhase sessionPhase3 = this.bootstrapState;
            // Tags already queued by an earlier start or bootstrap carry over into the new
            // StartingState.
            kotlin.collections.ArrayDeque slidingDeque = sessionPhase3 instanceof StartingState ? ((StartingState) sessionPhase3).queuedTags : sessionPhase3 instanceof BootstrapState ? ((BootstrapState) sessionPhase3).queuedTags : new kotlin.collections.ArrayDeque();
            this.bootstrapState = new StartingState(sessionId, j, sessionPhase, slidingDeque);
        } finally {
            mainLock.unlock();
        }

        boolean booleanValue = (Boolean) this.tagValidator.invoke(limit, str);
        // A null session string is never rejected, whatever the validator returns.
        if (str != null && !booleanValue) {
            BootstrapState toDrain = null;
            RestorePlan restorePlan;
            mainLock.lock();
            try {
                SessionPhase obj3 = this.bootstrapState;
                StartingState startingState2 = obj3 instanceof StartingState ? (StartingState) obj3 : null;
                // Roll back only if this attempt still owns the StartingState.
                if (startingState2 == null || startingState2.sequence != j) {
                    return;
                }
                this.bootstrapState = sessionPhase;
                if (sessionPhase instanceof BootstrapState) {
                    BootstrapState previousBootstrap = (BootstrapState) sessionPhase;
                    // The draining flag keeps a second drain from starting on a bootstrap that is
                    // already being drained.
                    if (!previousBootstrap.draining) {
                        previousBootstrap.draining = true;
                        toDrain = previousBootstrap;
                    }
                    restorePlan = null;
                } else {
                    // With an idle previous phase, the current fields are used as the ids for
                    // redispatch.
                    long currentSessionId = this.sessionId;
                    if (!sessionPhase.equals(idleState)) {
                        if (sessionPhase instanceof StartingState) {
                            currentSessionId = ((StartingState) sessionPhase).sessionId;
                        } else if (sessionPhase instanceof BootstrapState) {
                            currentSessionId = ((BootstrapState) sessionPhase).sessionId;
                        } else {
                            if (!(sessionPhase instanceof ActiveState)) {
                                throw new UnhandledStateError(0);
                            }
                            currentSessionId = ((ActiveState) sessionPhase).epoch;
                        }
                    }
                    long currentSequence = this.sessionStamp;
                    if (!sessionPhase.equals(idleState)) {
                        if (sessionPhase instanceof StartingState) {
                            currentSequence = ((StartingState) sessionPhase).sequence;
                        } else if (sessionPhase instanceof BootstrapState) {
                            currentSequence = ((BootstrapState) sessionPhase).sequence;
                        } else {
                            if (!(sessionPhase instanceof ActiveState)) {
                                throw new UnhandledStateError(0);
                            }
                            currentSequence = ((ActiveState) sessionPhase).generation;
                        }
                    }
                    // The queued tags are copied so they can be dispatched outside the lock.
                    List list = ListUtils.toList(startingState2.queuedTags);
                    restorePlan = new RestorePlan(list, currentSessionId, currentSequence);
                }
            } finally {
                mainLock.unlock();
            }
            // Both follow-ups run after mainLock is released, because dispatch takes locks of its
            // own.
            if (toDrain != null) {
                drainBootstrap(toDrain);
            }
            if (restorePlan != null) {
                for (QueuedTag queuedTag2 : (List<QueuedTag>) restorePlan.tags) {
                    try {
                        dispatchQueuedTag(queuedTag2, restorePlan.sessionId, restorePlan.sequence);
                    } catch (Exception e) {
                        TelemetryEvent analyticsEvent = this.errorReporter;
                        analyticsEvent.setMethod("ScreenTaggingCoordinator::restoreAfterRejectedStart()");
                        analyticsEvent.addExtra("reason", e.getMessage());
                        analyticsEvent.report(2);
                    }
                }
            }
            return;
        }

        BootstrapState bootstrapState = null;
        BootstrapState started;
        try {
            ReentrantLock reentrantLock = this.resolveLock;
            reentrantLock.lock();
            try {
                long startedSequence;
                mainLock.lock();
                try {
                    SessionPhase obj2 = this.bootstrapState;
                    StartingState startingState = obj2 instanceof StartingState ? (StartingState) obj2 : null;
                    // The ownership check is repeated, because mainLock was released while the
                    // validator ran.
                    if (startingState == null || startingState.sequence != j) {
                        return;
                    }
                    Reference foregroundRef = (WeakReference) existingUploadHandler.foregroundActivityRef;
                    Activity activity;
                    if (foregroundRef != null) {
                        activity = (Activity) foregroundRef.get();
                    } else {
                        activity = null;
                    }
                    // An activity counts as focused if it is in activeIds, if its recorded focus
                    // is true, or if it reports window focus now.
                    boolean focused;
                    if (activity != null) {
                        int identityHashCode = System.identityHashCode(activity);
                        if (!((LinkedHashSet) existingUploadHandler.activeIds).contains(identityHashCode)) {
                            Boolean hasFocus = (Boolean) ((LinkedHashMap) existingUploadHandler.focusById).get(identityHashCode);
                            if ((hasFocus != null ? !hasFocus.booleanValue() : true) && !hasWindowFocus(activity)) {
                                focused = false;
                            } else {
                                focused = true;
                            }
                        } else {
                            focused = true;
                        }
                    } else {
                        focused = false;
                    }
                    ScreenTagDecision screenTagDecision = null;
                    if (focused && activity != null) {
                        int identityHashCode = System.identityHashCode(activity);
                        boolean stillFocused = true;
                        if (!((LinkedHashSet) existingUploadHandler.activeIds).contains(identityHashCode)) {
                            Boolean hasFocus = (Boolean) ((LinkedHashMap) existingUploadHandler.focusById).get(identityHashCode);
                            if ((hasFocus != null ? !hasFocus.booleanValue() : true) && !hasWindowFocus(activity)) {
                                stillFocused = false;
                            }
                        }
                        // The previous session's last decision is carried over only if it was made
                        // for this same activity and its name is not "unknown".
                        if (stillFocused) {
                            screenTagDecision = tagCache.lastDecision;
                            if (screenTagDecision == null || screenTagDecision.activityId != identityHashCode || Preconditions.equalsNullable(screenTagDecision.screenName, "unknown")) {
                                screenTagDecision = null;
                            }
                        }
                    }
                    // The focus tracker is rebuilt so that it contains only the foreground
                    // activity, with its live focus state.
                    this.tagPolicy.getClass();
                    ((LinkedHashSet) existingUploadHandler.activeIds).clear();
                    ((LinkedHashMap) existingUploadHandler.focusById).clear();
                    existingUploadHandler.foregroundActivityRef = null;
                    if (activity != null) {
                        if (focused) {
                            int identityHashCode = System.identityHashCode(activity);
                            ((LinkedHashSet) existingUploadHandler.activeIds).add(identityHashCode);
                            existingUploadHandler.foregroundActivityRef = new WeakReference<>(activity);
                            existingUploadHandler.setFocus(activity, hasWindowFocus(activity));
                        } else {
                            existingUploadHandler.setFocus(activity, false);
                        }
                    }
                    // New requests must now carry this session pair. Requests created earlier are
                    // refused from here on.
                    this.sessionId = sessionId;
                    this.sessionStamp = startingState.sequence;
                    this.activityLessQueue.clear();
                    this.focusDeferredTags.clear();
                    SessionInitializer sessionInitializer = this.tagRegistry;
                    synchronized (sessionInitializer.lock) {
                        ((HashSet) sessionInitializer.ids).clear();
                        ((AtomicInteger) sessionInitializer.counter).set(0);
                    }
                    SystemClock.elapsedRealtime();
                    tagCache.namesByActivity.clear();
                    tagCache.activityNames.clear();
                    tagCache.recentNames.clear();
                    tagCache.fragmentNames.clear();
                    tagCache.lastDecision = null;
                    // Allows one fragment follow-up in the new session.
                    tagCache.fragmentCheckPending = true;
                    // Each pending tag whose session string matches gets a delay of index times
                    // 1000, so three tags get 0, 1000 and 2000.
                    Iterable iterable = this.pendingTags.takeMatching(str);
                    ArrayList list = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(iterable, 10));
                    Iterator iterator = iterable.iterator();
                    int index = 0;
                    while (iterator.hasNext()) {
                        Object next = iterator.next();
                        int nextIndex = index + 1;
                        if (index < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        // buffered tags are replayed one second apart
                        list.add(new BufferedTag((PendingTag) next, index * 1000L));
                        index = nextIndex;
                    }
                    startedSequence = startingState.sequence;
                    // The initial automatic tag is pending only when a foreground activity existed
                    // and was focused.
                    started = new BootstrapState(sessionId, startedSequence, activity != null ? new WeakReference<>(activity) : null, new kotlin.collections.ArrayDeque(list), screenTagDecision, activity != null && focused, startingState.queuedTags);
                    this.bootstrapState = started;
                } finally {
                    mainLock.unlock();
                }
                bootstrapState = started;

                ScreenTagger screenTagDispatcher = this.tagDispatcher;
                ReentrantLock reentrantLock2 = screenTagDispatcher.lock;
                reentrantLock2.lock();
                boolean z;
                try {
                    // The dispatcher is advanced only if this sequence is not older than the one
                    // it already holds; otherwise the callbacks and the tracker reset are skipped.
                    if (startedSequence < screenTagDispatcher.currentScreenId) {
                        z = false;
                    } else {
                        screenTagDispatcher.currentScreenId = startedSequence;
                        screenTagDispatcher.activeEpoch = sessionId;
                        screenTagDispatcher.callbacks.invoke();
                        z = true;
                    }
                } finally {
                    reentrantLock2.unlock();
                }
                if (z) {
                    resetTrackers(sessionId);
                }
            } finally {
                reentrantLock.unlock();
            }
        } catch (Throwable e) {
            if (bootstrapState != null) {
                drainBootstrap(bootstrapState);
            }
            throw e;
        }
        // The drain runs with no locks held.
        drainBootstrap(started);
    }

    /**
     * Every existing entry equal in type, source, name and metrics is removed before the new one
     * is appended, so the newest copy wins and moves to the back. The new entry records its
     * session pair, creation time and delay.
     */
    public final void bufferActivityless(ScreenType screenType, TagSource tagSource, String str, String str2, long delay, long sessionId, long sequence) {
        kotlin.collections.ArrayDeque slidingDeque = this.activityLessQueue;
        this.mainLock.lock();
        try {
            ActivitylessTag activitylessTag = new ActivitylessTag(screenType, tagSource, str, str2, sessionId, sequence, SystemClock.elapsedRealtime(), delay);
            Iterator it = slidingDeque.iterator();
            while (it.hasNext()) {
                ActivitylessTag activitylessTag2 = (ActivitylessTag) it.next();
                if (activitylessTag2.screenType == activitylessTag.screenType && activitylessTag2.tagSource == activitylessTag.tagSource && Preconditions.equalsNullable(activitylessTag2.screenName, activitylessTag.screenName) && Preconditions.equalsNullable(activitylessTag2.screenMetrics, activitylessTag.screenMetrics)) {
                    it.remove();
                }
            }
            slidingDeque.addLast(activitylessTag);
        } finally {
            this.mainLock.unlock();
        }
    }

    /**
     * A tag queued with an activity is dropped if that activity is gone. A tag queued without one
     * uses the foreground activity, or waits in activityLessQueue with its delay clamped at 0.
     * Otherwise it is processed under the given session pair with the delay unclamped.
     */
    public final void dispatchQueuedTag(QueuedTag queuedTag, long sessionId, long sequence) {
        boolean hadActivity = queuedTag.hadActivity;
        TagSource tagSource = queuedTag.tagSource;
        ScreenType screenType = queuedTag.screenType;
        ScreenActionModuleProvider delayProvider = this.delayProvider;
        long fallbackDelay = 0L;
        Activity activity;
        if (hadActivity) {
            Reference activityRef = queuedTag.activityRef;
            if (activityRef == null) {
                TagStatus tagStatus2 = TagStatus.NOT_INITIALIZED;
                return;
            }
            activity = (Activity) activityRef.get();
            if (activity == null) {
                TagStatus tagStatus3 = TagStatus.NOT_INITIALIZED;
                return;
            }
        } else {
            this.mainLock.lock();
            try {
                Reference weakReference = (WeakReference) this.focusTracker.foregroundActivityRef;
                activity = weakReference != null ? (Activity) weakReference.get() : null;
            } finally {
                this.mainLock.unlock();
            }
            if (activity == null) {
                String str = queuedTag.screenName;
                String str2 = queuedTag.screenMetrics;
                long delay = delayProvider != null ? ((Number) delayProvider.invoke()).longValue() : 0L;
                bufferActivityless(screenType, tagSource, str, str2, delay >= 0L ? delay : fallbackDelay, sessionId, sequence);
                screenType.toString();
                TagStatus tagStatus4 = TagStatus.NOT_INITIALIZED;
                return;
            }
        }
        String str = queuedTag.screenName;
        String str2 = queuedTag.screenMetrics;
        long delay = delayProvider != null ? ((Number) delayProvider.invoke()).longValue() : 0L;
        process(new TagRequest(new WeakReference(activity), screenType, tagSource, str, str2, sessionId, sequence, SystemClock.elapsedRealtime(), delay));
    }

    /**
     * Runs four stages: it replays the buffered tags, the carried screen, the initial automatic
     * tag and the queued tags. Each step checks the bootstrap is still current, so a newer start
     * stops the drain at once. The tag being worked on is marked in replayingTag or
     * dispatchingTag, so startSession can requeue it if interrupted.
     */
    public final void drainBootstrap(BootstrapState bootstrapState) {
        while (true) {
            Reference activityRef = bootstrapState.activityRef;
            Activity activity = activityRef != null ? (Activity) activityRef.get() : null;
            long sessionId = bootstrapState.sessionId;
            long sequence = bootstrapState.sequence;

            // replay tags buffered before the session started
            while (true) {
                BufferedTag bt;
                this.mainLock.lock();
                try {
                    BootstrapState currentBootstrap = currentBootstrap(sessionId, sequence);
                    if (currentBootstrap == null) {
                        break;
                    }
                    kotlin.collections.ArrayDeque slidingDeque = currentBootstrap.bufferedTags;
                    bt = (BufferedTag) (slidingDeque.isEmpty() ? null : slidingDeque.removeFirst());
                    if (bt == null) {
                        break;
                    }
                    // The marker lets startSession put this tag back at the front of bufferedTags
                    // if a new start interrupts the replay.
                    currentBootstrap.replayingTag = bt;
                } finally {
                    this.mainLock.unlock();
                }

                Verbose.LogTag logTag = Verbose.LogTag.RECORDING;
                if (Verbose.verboseEnabled) {
                    try {
                        String name = bt.pendingTag.providedName;
                        if (name == null) {
                            name = "<auto>";
                        }
                        String str = "Replaying buffered screen tag '" + name + '\'';
                        Verbose.Companion.logInternal(str, Verbose.LogLevel.INFO, logTag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    replayBufferedTag(bt, activity, sessionId, sequence);
                } catch (Exception e) {
                    TelemetryEvent analyticsEvent = this.errorReporter;
                    analyticsEvent.setMethod("ScreenTaggingCoordinator::drainBootstrapReplay()");
                    analyticsEvent.addExtra("reason", e.getMessage());
                    analyticsEvent.report(2);
                }
                this.mainLock.lock();
                try {
                    BootstrapState currentBootstrap2 = currentBootstrap(sessionId, sequence);
                    // The marker is cleared only if it still refers to this tag.
                    if (currentBootstrap2 != null && currentBootstrap2.replayingTag == bt) {
                        currentBootstrap2.replayingTag = null;
                    }
                } finally {
                    this.mainLock.unlock();
                }
            }

            // re-dispatch the screen that was showing when the session started
            long sessionId2 = bootstrapState.sessionId;
            long sequence2 = bootstrapState.sequence;
            ScreenTagDecision screenTagDecision = null;
            Activity carriedActivity = null;
            this.mainLock.lock();
            try {
                BootstrapState currentBootstrap = currentBootstrap(sessionId2, sequence2);
                if (currentBootstrap != null) {
                    screenTagDecision = currentBootstrap.carriedScreen;
                    if (screenTagDecision != null) {
                        Reference carriedRef = currentBootstrap.activityRef;
                        if (carriedRef != null) {
                            carriedActivity = (Activity) carriedRef.get();
                        } else {
                            carriedActivity = null;
                        }
                        // If the activity is gone, the carried screen is dropped, because it can
                        // never be dispatched.
                        if (carriedActivity == null) {
                            currentBootstrap.carriedScreen = null;
                        }
                    }
                }
            } finally {
                this.mainLock.unlock();
            }
            if (screenTagDecision != null && carriedActivity != null) {
                // The carried screen and the initial automatic tag are dispatched only while the
                // session timeline holds at most one screen entry. In both cases the pending marker is
                // cleared afterwards, even when nothing was dispatched.
                if (this.config.eventIndex.entries.size() <= 1) {
                    try {
                        dispatchCarriedScreen(screenTagDecision, carriedActivity, sessionId2);
                    } catch (Exception e) {
                        TelemetryEvent analyticsEvent = this.errorReporter;
                        analyticsEvent.setMethod("ScreenTaggingCoordinator::dispatchCarriedScreen()");
                        analyticsEvent.addExtra("reason", e.getMessage());
                        analyticsEvent.report(2);
                    }
                }
                this.mainLock.lock();
                try {
                    BootstrapState currentBootstrap2 = currentBootstrap(sessionId2, sequence2);
                    if (currentBootstrap2 != null) {
                        currentBootstrap2.carriedScreen = null;
                    }
                } finally {
                    this.mainLock.unlock();
                }
            }

            // first automatic tag for the activity in front at session start
            long sessionId3 = bootstrapState.sessionId;
            long sequence3 = bootstrapState.sequence;
            Activity initialActivity = null;
            boolean pendingInitial = false;
            this.mainLock.lock();
            try {
                BootstrapState currentBootstrap = currentBootstrap(sessionId3, sequence3);
                // If the activity reference has been cleared, the pending flag is dropped without
                // dispatching.
                if (currentBootstrap != null && currentBootstrap.pendingInitialAutoTag) {
                    Reference initialRef = currentBootstrap.activityRef;
                    if (initialRef != null) {
                        initialActivity = (Activity) initialRef.get();
                    } else {
                        initialActivity = null;
                    }
                    if (initialActivity != null) {
                        pendingInitial = true;
                    } else {
                        currentBootstrap.pendingInitialAutoTag = false;
                    }
                }
            } finally {
                this.mainLock.unlock();
            }
            if (pendingInitial) {
                if (this.config.eventIndex.entries.size() <= 1) {
                    boolean z4 = true;
                    try {
                        AppHelper constants = AppHelper.INSTANCE;
                        // If reading the config throws, z4 stays true and the automatic tag is
                        // still sent.
                        z4 = AppHelper.getCoordinator().getScreenStateHolder().currentConfig().isAutomaticScreenNameTaggingEnabled();
                    } catch (Exception ignored) {
                    }
                    if (z4) {
                        // The initial automatic tag uses delay 0 and the SERVICE_HANDLER source.
                        TagRequest tagRequest = new TagRequest(new WeakReference(initialActivity), ScreenType.AUTO, TagSource.SERVICE_HANDLER, null, null, sessionId3, sequence3, SystemClock.elapsedRealtime(), 0L);
                        try {
                            process(tagRequest);
                        } catch (Exception e) {
                            TelemetryEvent analyticsEvent = this.errorReporter;
                            analyticsEvent.setMethod("ScreenTaggingCoordinator::dispatchInitialAutomaticScreen()");
                            analyticsEvent.addExtra("reason", e.getMessage());
                            analyticsEvent.report(2);
                        }
                    }
                }
                this.mainLock.lock();
                try {
                    BootstrapState currentBootstrap2 = currentBootstrap(sessionId3, sequence3);
                    if (currentBootstrap2 != null) {
                        currentBootstrap2.pendingInitialAutoTag = false;
                    }
                } finally {
                    this.mainLock.unlock();
                }
            }

            // tags queued while the session was starting
            long sessionId4 = bootstrapState.sessionId;
            long sequence4 = bootstrapState.sequence;
            while (true) {
                QueuedTag qt;
                this.mainLock.lock();
                try {
                    BootstrapState currentBootstrap = currentBootstrap(sessionId4, sequence4);
                    if (currentBootstrap == null) {
                        break;
                    }
                    kotlin.collections.ArrayDeque slidingDeque = currentBootstrap.queuedTags;
                    qt = (QueuedTag) (slidingDeque.isEmpty() ? null : slidingDeque.removeFirst());
                    if (qt == null) {
                        // Switch to ActiveState only when no work of any kind remains. Otherwise
                        // the outer loop runs another pass.
                        if (currentBootstrap.bufferedTags.isEmpty() && currentBootstrap.replayingTag == null && currentBootstrap.dispatchingTag == null && currentBootstrap.carriedScreen == null && !currentBootstrap.pendingInitialAutoTag) {
                            this.bootstrapState = new ActiveState(sessionId4, sequence4);
                        }
                        break;
                    }
                    currentBootstrap.dispatchingTag = qt;
                } finally {
                    this.mainLock.unlock();
                }

                try {
                    dispatchQueuedTag(qt, sessionId4, sequence4);
                } catch (Exception e) {
                    TelemetryEvent analyticsEvent = this.errorReporter;
                    analyticsEvent.setMethod("ScreenTaggingCoordinator::drainBootstrapQueue()");
                    analyticsEvent.addExtra("reason", e.getMessage());
                    analyticsEvent.report(2);
                }

                this.mainLock.lock();
                try {
                    BootstrapState currentBootstrap2 = currentBootstrap(sessionId4, sequence4);
                    if (currentBootstrap2 != null && currentBootstrap2.dispatchingTag == qt) {
                        currentBootstrap2.dispatchingTag = null;
                    }
                } finally {
                    this.mainLock.unlock();
                }
            }

            // still bootstrapping: run another pass
            this.mainLock.lock();
            try {
                // Leaving clears draining, so a rollback in startSession can start a fresh drain
                // of this state later.
                if (this.bootstrapState == bootstrapState) {
                    continue;
                }
                bootstrapState.draining = false;
            } finally {
                this.mainLock.unlock();
            }
            return;
        }
    }

    /**
     * Skipped if the bootstrap is no longer current. The pending tag's own activity is preferred
     * over the bootstrap activity; with neither, the tag waits in activityLessQueue with its
     * staggered delay. Otherwise the activity is marked active and foreground with its live focus,
     * and the tag is processed with that delay.
     */
    public final void replayBufferedTag(BufferedTag bufferedTag, Activity activity, long j, long j2) {
        ExistingUploadHandler existingUploadHandler = this.focusTracker;
        boolean active;
        this.mainLock.lock();
        try {
            active = currentBootstrap(j, j2) != null;
        } finally {
            this.mainLock.unlock();
        }
        if (!active) {
            return;
        }
        PendingTag pendingTag = bufferedTag.pendingTag;
        Reference activityRef = pendingTag.activityRef;
        TagSource tagSource = pendingTag.source;
        ScreenType screenType = pendingTag.mode;
        Activity activity3;
        if (activityRef == null || (activity3 = (Activity) activityRef.get()) == null) {
            activity3 = activity;
        }
        if (activity3 == null) {
            bufferActivityless(screenType, tagSource, pendingTag.providedName, pendingTag.tagger, bufferedTag.delay, j, j2);
            return;
        }
        this.mainLock.lock();
        try {
            // Checked again because mainLock was released in between.
            if (currentBootstrap(j, j2) == null) {
                return;
            }
            existingUploadHandler.getClass();
            int identityHash = System.identityHashCode(activity3);
            ((LinkedHashSet) existingUploadHandler.activeIds).add(identityHash);
            existingUploadHandler.foregroundActivityRef = new WeakReference<>(activity3);
            existingUploadHandler.setFocus(activity3, hasWindowFocus(activity3));
        } finally {
            this.mainLock.unlock();
        }
        TagRequest tagRequest = new TagRequest(new WeakReference(activity3), screenType, tagSource, pendingTag.providedName, pendingTag.tagger, j, j2, SystemClock.elapsedRealtime(), bufferedTag.delay);
        process(tagRequest);
    }

    /**
     * Redispatches the previous session's last decision with the new session id, the current
     * activity's identity and zero delay. The result is recorded only if lastDecision is unchanged
     * since before dispatch and the epoch is current. Any fragment follow-up is processed inline
     * while resolveLock is still held; the lock is reentrant, so process's own locking nests.
     */
    public final void dispatchCarriedScreen(ScreenTagDecision screenTagDecision, Activity activity, long sessionId) {
        TagCache tagCache = this.tagCache;
        ReentrantLock reentrantLock = this.mainLock;
        ReentrantLock reentrantLock2 = this.resolveLock;
        reentrantLock2.lock();
        try {
            String str = screenTagDecision.screenName;
            String str2 = screenTagDecision.tagger;
            int identityHash = System.identityHashCode(activity);
            ScreenTagDecision screenTagDecision2 = new ScreenTagDecision(identityHash, sessionId, 0L, str, str2, screenTagDecision.isManual, screenTagDecision.isFragment);
            ScreenTagDecision screenTagDecision3;
            reentrantLock.lock();
            try {
                screenTagDecision3 = tagCache.lastDecision;
            } finally {
                reentrantLock.unlock();
            }
            ScreenTagger screenTagDispatcher = this.tagDispatcher;
            screenTagDispatcher.getClass();
            ReentrantLock dispatcherLock = screenTagDispatcher.lock;
            dispatcherLock.lock();
            TagDispatchResult tagDispatchResult;
            try {
                tagDispatchResult = screenTagDispatcher.tagScreen(screenTagDecision2, activity, null);
            } finally {
                dispatcherLock.unlock();
            }

            AcceptedScreenTag acceptedScreenTag = tagDispatchResult.acceptedTag;
            if ((tagDispatchResult.result instanceof ScreenNameSuccess) && acceptedScreenTag != null && !tagDispatchResult.isStale) {
                boolean cached = false;
                reentrantLock.lock();
                try {
                    if (acceptedScreenTag.epoch == this.sessionId && tagCache.lastDecision == screenTagDecision3) {
                        tagCache.record(acceptedScreenTag);
                        cached = true;
                    }
                } finally {
                    reentrantLock.unlock();
                }
                if (cached) {
                    TagRequest tagRequest = fragmentFollowUp(activity, acceptedScreenTag);
                    if (tagRequest != null) {
                        process(tagRequest);
                    }
                }
            }
        } finally {
            reentrantLock2.unlock();
        }
    }

    /**
     * Records the focus change. On gaining focus, it drains both queues for the activity and, if
     * skip remembered a manual or fragment name for it, fires an automatic tag marked
     * WINDOW_FOCUS.
     */
    public final void onWindowFocusChanged(Activity activity, boolean z) {
        boolean z2;
        this.mainLock.lock();
        try {
            this.focusTracker.setFocus(activity, z);
        } finally {
            this.mainLock.unlock();
        }
        if (z) {
            drainActivitylessTags(activity, false);
            drainFocusDeferredTags(activity);
        }
        this.mainLock.lock();
        try {
            TagCache tagCache = this.tagCache;
            z2 = tagCache.namesByActivity.get(Integer.valueOf(System.identityHashCode(activity))) != null;
        } finally {
            this.mainLock.unlock();
        }
        if (z && z2) {
            triggerAutoTag(activity, TagSource.WINDOW_FOCUS);
        }
    }

    /**
     * Marks the activity active and foreground, drains the activity-less tags, drains the
     * focus-deferred ones if it already has focus, and always fires a LIFECYCLE automatic tag.
     */
    public final void onActivityShown(Activity activity) {
        this.mainLock.lock();
        try {
            ExistingUploadHandler focusTracker = this.focusTracker;
            focusTracker.getClass();
            int identityHashCode = System.identityHashCode(activity);
            ((LinkedHashSet) focusTracker.activeIds).add(identityHashCode);
            focusTracker.foregroundActivityRef = new WeakReference<>(activity);
        } finally {
            this.mainLock.unlock();
        }
        drainActivitylessTags(activity, false);
        if (hasWindowFocus(activity)) {
            drainFocusDeferredTags(activity);
        }
        triggerAutoTag(activity, TagSource.LIFECYCLE);
    }

    /**
     * Same bookkeeping as onActivityShown, but the LIFECYCLE automatic tag fires only below API
     * 29.
     */
    public final void onActivityResumed(Activity activity) {
        Preconditions.requireNonNullArg(activity, "activity");
        this.mainLock.lock();
        try {
            ExistingUploadHandler focusTracker = this.focusTracker;
            focusTracker.getClass();
            int identityHashCode = System.identityHashCode(activity);
            ((LinkedHashSet) focusTracker.activeIds).add(identityHashCode);
            focusTracker.foregroundActivityRef = new WeakReference<>(activity);
        } finally {
            this.mainLock.unlock();
        }
        drainActivitylessTags(activity, false);
        if (hasWindowFocus(activity)) {
            drainFocusDeferredTags(activity);
        }
        if (Build.VERSION.SDK_INT < 29) {
            triggerAutoTag(activity, TagSource.LIFECYCLE);
        }
    }

    /**
     * Forgets the activity's active mark, focus flag and recorded name. It drops its
     * focus-deferred requests and releases each one's registry key. foregroundActivityRef is not
     * cleared here.
     */
    public final void onActivityRemoved(Activity activity) {
        this.mainLock.lock();
        try {
            ExistingUploadHandler focusTracker = this.focusTracker;
            focusTracker.getClass();
            int identityHashCode = System.identityHashCode(activity);
            ((LinkedHashSet) focusTracker.activeIds).remove(identityHashCode);
            ((LinkedHashMap) focusTracker.focusById).remove(Integer.valueOf(identityHashCode));
            int identityHashCode1 = System.identityHashCode(activity);
            this.tagCache.activityNames.remove(Integer.valueOf(identityHashCode1));
        } finally {
            this.mainLock.unlock();
        }
        final int identityHash = System.identityHashCode(activity);
        this.mainLock.lock();
        try {
            Iterator it = this.focusDeferredTags.iterator();
            while (it.hasNext()) {
                TagRequest tagRequest = (TagRequest) it.next();
                if (tagRequest.identityHashCode == identityHash) {
                    it.remove();
                    this.tagRegistry.release(tagRequest.requestKey);
                }
            }
        } finally {
            this.mainLock.unlock();
        }
    }
}
