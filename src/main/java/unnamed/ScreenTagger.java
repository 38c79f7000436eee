/*
 * Records a screen tag as a session event and keeps the surrounding screen state in step with it.
 * tagScreen checks the tag's epoch and takes a new event id from the session counter. It then
 * refreshes the sensitive-view and overlay screen state, opens a screen transition, resets
 * per-screen view and band caches, and resolves occlusion and an alternate name. The event is
 * recorded unless its name is blank or repeats the last one, and it is committed through the
 * registry only while it is still the newest. Any rejection runs discardScreen, which rolls back
 * the transition, pending gestures, the recorded event and, when allowed, the id counter. Many
 * side steps swallow their own exceptions so that one failing subsystem does not stop the tag, and
 * the shared overlay singleton is created lazily wherever it is read.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.uxcam.screenshot.model.UXCamBlur;
import com.uxcam.screenshot.model.UXCamOcclusion;
import com.uxcam.screenshot.model.UXCamOverlay;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

public final class ScreenTagger {
    /**
     * Registry that commits the accepted name, through its delegate state and applyToActivity,
     * only when the new event is still the newest in the session.
     */
    public final SensitiveViewRegistryImpl cache;
    public final SessionSink session;
    /**
     * When non-null, tagScreen rejects any decision whose epoch differs from it; while null, every
     * epoch is accepted.
     */
    public Long activeEpoch;
    /**
     * Built in the constructor from the session, bridge helper and telemetry; its bridge and
     * session are what tagScreen and discardScreen use for transition tracking and rollback.
     */
    public final AvcEncoder screenHelper;
    public final MultiTask callbacks;
    /**
     * Called with the screen name to get an alternate name; the result is cast to String, and any
     * exception leaves the name unset.
     */
    public final ErrorCallback nameResolver;
    public final ReentrantLock lock;
    public long currentScreenId;

    public ScreenTagger(SensitiveViewRegistryImpl registry,
             TelemetryEvent telemetry,
             BridgeHelper bridgeHelper,
             SessionSink session,
             MultiTask callbacks,
             ErrorCallback screenNameCallback) {
        this.lock = new ReentrantLock();
        this.currentScreenId = Long.MIN_VALUE;
        this.cache = registry;
        this.session = session;
        this.screenHelper = new AvcEncoder(session, bridgeHelper, telemetry);
        this.callbacks = callbacks;
        this.nameResolver = screenNameCallback;

    }

    // Core Methods

    public final TagDispatchResult tagScreen(@NotNull ScreenTagDecision tagDecision,
                                @Nullable Activity activity,
                                @Nullable String reason) {
        // A stale epoch returns at once, before an event id is taken or any shared state is
        // touched.
        if (activeEpoch != null && tagDecision.epoch != activeEpoch) {
            return new TagDispatchResult(new FetchResult(TagStatus.SESSION_EPOCH_MISMATCH, "Stale screen tag epoch=" + tagDecision.epoch + "; active=" + activeEpoch), 6);
        } else {
            ScreenInfo screenInfo = new ScreenInfo(tagDecision.screenName, tagDecision.isManual, tagDecision.isFragment, tagDecision.tagger, 4);

            Context appCtx = AppContextHolder.context;

            // getAndIncrement hands out the current value and leaves the counter one ahead; for
            // example, eventId 41 leaves 42, which discardScreen can turn back to 41 if no later
            // tag has taken an id.
            long eventId = session.idCounter.getAndIncrement();

            // Views registered for this screen

            UploadListener listener;

            try {
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = new RideNotificationOverlay();
                }
                RideNotificationOverlay overlay = RideNotificationOverlay.instance;
                List registeredViews = ((SensitiveViewRegistryImpl) overlay.clearedViews).getSensitiveViews();
                // The tracker's entries are replaced with the collected views and then read back
                // as trackedViews.
                ActivityEntryProvider viewTracker = overlay.getTracker();
                Collection views;
                try {
                    ServiceLocator defaultLocator = ServiceLocator.instance;
                    ServiceLocator locator = ServiceLocatorHolder.getLocator();
                    // The collector is used only when the config has a view filter; a null or
                    // empty result, or any exception, falls back to AvcEncoder.findViews on the
                    // activity.
                    if (locator.getConfig().viewFilter != null) {
                        views = locator.getViewCollector().collectViews(activity, locator.options.collectOptions);
                    } else {
                        views = null;
                    }
                    if (views == null || views.isEmpty()) {
                        views = AvcEncoder.findViews(activity);
                    }
                } catch (Exception e) {
                    views = AvcEncoder.findViews(activity);
                }
                viewTracker.updateEntries(views);
                List trackedViews = viewTracker.getEntries();
                // An upload listener is made only if there are registered or tracked views; when
                // both are empty, or on any failure, null is passed on to the screen state.
                if (!registeredViews.isEmpty() || !trackedViews.isEmpty()) {
                    listener = new UploadListener(registeredViews, trackedViews);
                } else {
                    listener = null;
                }
            } catch (Exception e) {
                listener = null;
            }

            try {
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = new RideNotificationOverlay();
                }
                // The overlay's screen state gets the new name and reason before the event is
                // recorded; failures are ignored, and discardScreen resets this state if the tag
                // is later rejected.
                RideNotificationOverlay overlay = RideNotificationOverlay.instance;
                ((StateHolder) overlay.screenState).updateScreen(screenInfo.name, reason, null, false, listener, null);
            } catch (Exception e) {
            }

            // Transition Tracking

            boolean trackerOwned;

            try {

                BridgeHelper bridge = (BridgeHelper) screenHelper.bridge;

                if (bridge != null) {
                    ResultHolder hub = bridge.getResultHolder();

                    if (hub != null) {

                        ScreenTransitionTracker tracker = hub.transitionTracker;

                        if (tracker != null) {
                            // The transition is keyed by eventId, and a null reason is reported as
                            // unknown.
                            tracker.beginScreenTransition(reason == null ? "unknown" : reason, screenInfo.name, eventId);

                        }
                    }
                }

                BridgeHelper bridge1 = (BridgeHelper) screenHelper.bridge;

                ResultHolder holder = bridge1 != null ? bridge1.getResultHolder() : null;

                // Set whenever the bridge has a result holder, even with no transition tracker;
                // when true, discardScreen leaves the id counter as it is.
                trackerOwned = holder != null;


            } catch (Exception e) {
                trackerOwned = false;
            }
            // Context Management

            try {
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = new RideNotificationOverlay();
                }
                RideNotificationOverlay manager = RideNotificationOverlay.instance;
                manager.getTracker().attachActivity(activity);

                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = new RideNotificationOverlay();
                }
                RideNotificationOverlay manager2 = RideNotificationOverlay.instance;
                // View caches are cleared directly on the main looper; from any other thread the
                // clear is posted to the registry's handler, so it may run after this method
                // returns.
                SensitiveViewRegistryImpl tracker = (SensitiveViewRegistryImpl) manager2.clearedViews;
                // The caches are cleared on the main thread only
                if (Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    ((WeakHashMap) tracker.attachedViews).clear();
                    ((WeakHashMap) tracker.autoViews).clear();
                } else {
                    ((Handler) tracker.handler).post(new MultiRunnable(tracker, 8));
                }

                RideOfferUtil imageLoader = RideOfferUtil.INSTANCE;

                // Detached managers are removed first, then the band registry is reset and the
                // band table entries are cleared.
                FrameLockManager dCtx = RideOfferUtil.getInstance().getMarkerOcclusion();
                if (dCtx != null) {
                    dCtx.removeDetachedManagers();
                }

                FrameLockManager ctx = RideOfferUtil.getInstance().getMarkerOcclusion();
                if (ctx != null) {
                    ctx.bandRegistry.reset();

                    ActionHub bandTable = ctx.bandTable;
                    ReentrantLock bandLock = (ReentrantLock) bandTable.lock;
                    // Entries are cleared while holding the band table's own lock, and the lock is
                    // released in finally so a failed clear never leaves it held.
                    bandLock.lock();
                    try {
                        ArrayUtils.clear((SpectrumEntry[]) bandTable.entries);
                    } finally {
                        bandLock.unlock();
                    }
                }
            } catch (Exception e) {
            }

            // Occlusion

            UXCamOcclusion occlusionConfig = SessionIdResolver.findOcclusion(screenInfo.name);

            OcclusionInfo occlusionInfo = null;

            // Blur keeps its radius with color 0, and overlay keeps its color with radius 0; any
            // other or null config leaves occlusionInfo null, which also makes the event's gesture
            // flag false.
            if (occlusionConfig instanceof UXCamBlur) {
                UXCamBlur blur = (UXCamBlur) occlusionConfig;

                occlusionInfo = new OcclusionInfo(OcclusionKind.BLUR, blur.getBlurRadius(), 0, blur.isWithoutGesture(), 4);

            } else if (occlusionConfig instanceof UXCamOverlay) {
                UXCamOverlay overlay = (UXCamOverlay) occlusionConfig;

                occlusionInfo = new OcclusionInfo(OcclusionKind.OVERLAY, 0, overlay.getColor(), overlay.isWithoutGesture(), 2);
            }

            // Resolved Name

            String resolvedName = null;

            try {
                // The resolved name becomes the event's second name entry and is also passed to
                // notifyAccepted. With screen name Home and resolved name Home Screen, the names
                // list is [Home, Home Screen]; a blank or missing value becomes null.
                resolvedName = (String) nameResolver.invoke(screenInfo.name);
            } catch (Exception e) {
            }

            // Commit Event

            SessionEvent2 sessionEvent = new SessionEvent2(
                    eventId, screenInfo.name,
                    tagDecision.sessionRelativeTimeUs,
                    screenInfo.isUserTagged,
                    screenInfo.tagger,
                    occlusionInfo,
                    occlusionInfo != null && occlusionInfo.withoutGesture,
                    CollectionUtils.toUnmodifiable(ArrayUtils.asList(new String[]{
                            !StringUtils.isBlank(screenInfo.name) ? screenInfo.name : null,
                            resolvedName != null && !StringUtils.isBlank(resolvedName) ? resolvedName : null
                    }))
            );

            // Reject blank names

            if (StringUtils.isBlank(screenInfo.name)) {
                // The blank check comes after the side effects above, so discardScreen is called
                // to undo them before returning.
                discardScreen(eventId, trackerOwned);
                return new TagDispatchResult(new FetchResult(TagStatus.BLANK_NAME, "Screen name is blank"), 6);
            }

            // The event is recorded unless the last recorded one carries the same name
            boolean pushed;
            // The duplicate check and the record run under the session lock, so no other tag can
            // record between reading lastEvent and writing.
            ReentrantLock sessionLock = session.lock;
            sessionLock.lock();
            try {
                SessionEvent2 lastEvent = session.state.lastEvent;
                // Recording is skipped only when the last event has a non-zero timestamp and the
                // same name: a last Home at timestamp 5000 blocks a new Home, while a timestamp of
                // 0 lets any name through.
                pushed = !(lastEvent.timestamp != 0L && Preconditions.areEqual(lastEvent.name, screenInfo.name));
                if (pushed) {
                    session.record(sessionEvent);
                }
            } finally {
                sessionLock.unlock();
            }
            if (!pushed) {
                discardScreen(eventId, trackerOwned);

                // Manual or fragment tags report a recent duplicate name; other tags report a
                // duplicate activity.
                TagStatus code =
                        tagDecision.isManual || tagDecision.isFragment
                                ? TagStatus.DUPLICATE_NAME_RECENT
                                : TagStatus.DUPLICATE_ACTIVITY;

                return new TagDispatchResult(new FetchResult(code, "Screen already tagged: " + screenInfo.name), 6);
            }

            // Superseded by a newer event

            if (session.currentSequence() != eventId) {

                // Reached when the session's current sequence no longer equals this event's id;
                // listeners are still notified, but the registry commit and threshold check are
                // skipped.
                screenHelper.notifyAccepted(screenInfo, reason, eventId, activity, resolvedName);

                return new TagDispatchResult(new ScreenNameSuccess(screenInfo.name), 2);
            } else {
                AtomicReference checkpoint = CheckpointManager.INSTANCE_REF;
                CheckpointManager.getInstance().checkEventThreshold("screen_transition_threshold");

                SensitiveViewRegistryImpl timelineHandler = cache;
                Coroutines2 commitResult;
                try {
                    if (StringUtils.isBlank(screenInfo.name)) {
                        commitResult = new RejectedResult(RejectReason.BLANK_NAME);
                    } else {
                        String tagName = screenInfo.name;
                        ScreenTagState tagState = (ScreenTagState) timelineHandler.delegate;
                        // The tag name is stored on the delegate state before applyToActivity; a
                        // failure inside applyToActivity only sends telemetry, and the name is
                        // still committed.
                        tagState.screenTagName = tagName;
                        try {
                            timelineHandler.applyToActivity(activity);
                        } catch (Exception e) {
                            TelemetryEvent event = (TelemetryEvent) timelineHandler.telemetry;
                            event.setEventName("TimelineHandler::postAcceptSideEffects()");
                            event.addProperty("reason", e.getMessage());
                            event.send(2);
                        }
                        commitResult = new CommittedState(screenInfo.name);
                    }
                } catch (Exception e) {
                    // Any other failure here, such as the delegate not being a ScreenTagState,
                    // rejects the commit as timeline-rejected.
                    e.printStackTrace();
                    TelemetryEvent event = (TelemetryEvent) timelineHandler.telemetry;
                    event.setEventName("TimelineHandler::setupTimelineHandler()");
                    event.addProperty("reason", e.getMessage());
                    event.send(2);
                    commitResult = new RejectedResult(RejectReason.TIMELINE_REJECTED);
                }

                if (commitResult instanceof CommittedState) {
                    String acceptedName = ((CommittedState) commitResult).screenName;

                    // Re-read after the commit: if another event became newest meanwhile, no
                    // AcceptedScreenTag is returned and the final flag is true.
                    boolean isLatest = session.currentSequence() == eventId;

                    // Rebuilt around the name taken from the committed state before listeners are
                    // notified.
                    ScreenInfo updatedInfo = new ScreenInfo(acceptedName, screenInfo.isUserTagged, screenInfo.screenTagType, screenInfo.isFragment, screenInfo.tagger);

                    screenHelper.notifyAccepted(updatedInfo, reason, eventId, activity, resolvedName);

                    TagDispatchResult dispatchResult = new TagDispatchResult(
                            new ScreenNameSuccess((acceptedName)),
                            isLatest ? new AcceptedScreenTag(tagDecision.activityId, eventId, tagDecision.epoch, acceptedName, tagDecision.tagger, tagDecision.isManual, tagDecision.isFragment) : null,
                            !isLatest
                    );
                    return dispatchResult;

                } else if (commitResult instanceof RejectedResult) {
                    // A rejected commit drops the recorded event from the session and then runs
                    // the full discard rollback.
                    session.discard(eventId);

                    discardScreen(eventId, trackerOwned);

                    RejectReason reason_ = ((RejectedResult) commitResult).reason;

                    TagStatus code;
                    // Only the two known reasons map to statuses; any other reason, or a result of
                    // neither type, throws UnhandledStateError.
                    switch (reason_) {
                        case BLANK_NAME:
                            code = TagStatus.BLANK_NAME;
                            break;
                        case TIMELINE_REJECTED:
                            code = TagStatus.TIMELINE_REJECTED;
                            break;
                        default:
                            throw new UnhandledStateError(0);
                    }

                    return new TagDispatchResult(new FetchResult(code, "Screen was not accepted by timeline"), 6);
                } else {
                    throw new UnhandledStateError(0);
                }
            }
        }
    }

    // Private Helpers


    public final void discardScreen(long eventId, boolean transitionTracked) {
        // Undoes tagScreen's side effects for eventId; most steps catch their own failure so that
        // later steps still run.
        AvcEncoder helper = screenHelper;
        SessionSink sink = (SessionSink) helper.session;
        String previousName = null;
        try {
            if (RideNotificationOverlay.instance == null) {
                RideNotificationOverlay.instance = new RideNotificationOverlay();
            }
            RideNotificationOverlay overlay = RideNotificationOverlay.instance;
            // The overlay's screen name is read before anything is rolled back, so it can be
            // offered for restoring below.
            previousName = ((StateHolder) overlay.screenState).getCurrentScreen().screenName;
        } catch (Exception e) {
        }
        BridgeHelper bridge = (BridgeHelper) helper.bridge;
        ResultHolder holder;
        if (bridge != null) {
            holder = bridge.getResultHolder();
        } else {
            holder = null;
        }
        if (holder != null) {
            try {
                ScreenTransitionTracker tracker = holder.transitionTracker;
                if (tracker != null) {
                    ScreenState current = tracker.current.get();
                    ScreenState previous = tracker.latest.get();
                    // Roll back to the previous transition if the current one never completed
                    if (current != null && current.stableFromNs == null && previous != null) {
                        AtomicReference currentRef = tracker.current;
                        // The loop retries while compareAndSet fails but the same current state is
                        // still in place. It stops once another thread has put a different state
                        // there, leaving that state untouched.
                        while (!currentRef.compareAndSet(current, previous) && currentRef.get() == current) {
                        }
                    }
                    // Setting -1 ends the open transition whatever happened to the rollback.
                    tracker.transitionStartNanos.set(-1L);
                }
            } catch (Exception e) {
            }
        }
        if (holder != null) {
            try {
                GestureBuffer buffer = holder.gestureBuffer;
                if (buffer != null) {
                    // Drops any gestures still waiting on this event id.
                    buffer.pendingIds.remove(eventId);
                }
            } catch (Exception e) {
            }
        }
        try {
            sink.discard(eventId);
        } catch (Exception e) {
        }
        if (!transitionTracked) {
            // Undoes the id taken in tagScreen only if no later id was handed out: for eventId 41
            // a counter of 42 returns to 41, but 43 stays as it is.
            sink.idCounter.compareAndSet(1L + eventId, eventId);
        }
        String currentName = sink.currentScreenName();
        // The earlier overlay name is offered only when it is non-blank and differs from the
        // sink's current name: overlay Checkout with sink Cart gives Checkout, while Cart with
        // Cart gives null.
        String restoredName = previousName != null && !StringUtils.isBlank(previousName) && !previousName.equals(currentName) ? previousName : null;
        Long sequence = sink.currentSequence();
        try {
            if (RideNotificationOverlay.instance == null) {
                RideNotificationOverlay.instance = new RideNotificationOverlay();
            }
            // The overlay state is reset to the sink's current name and sequence, passing true
            // where tagScreen passes false.
            RideNotificationOverlay overlay = RideNotificationOverlay.instance;
            ((StateHolder) overlay.screenState).updateScreen(currentName, restoredName, sequence, true, null, null);
        } catch (Exception e) {
        }
    }

}
