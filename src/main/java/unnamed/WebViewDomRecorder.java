/*
 * Records the DOM of WebViews by loading two JavaScript assets into a script bundle, injecting
 * that script with a per-view JavaScript channel, and turning the payloads it posts back into
 * cached frames. handleParseResult sorts each incoming message and queues decoding on a two-thread
 * pool. parseAndPublish stores a decoded frame only if the view's counters still match those
 * captured when the work was queued. takeFrameBatch hands out the current frame plus pending
 * frames, each with an extra reference, while resetState and setRecordingEnabled discard frames.
 * Per-view state lives in static weak maps keyed by WebView and guarded by several locks, and most
 * methods gather frames to release while locked and release them after unlocking.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebViewDomRecorder {
   /**
    * Allowed-origin rules for document-start injection; the single "*" entry matches every origin.
    */
   public static final Set wildcardOrigins = java.util.Collections.singleton("*");
   /**
    * Snapshotted by injectDomRecorder and compared again after the unlocked injection steps; a
    * different value makes that injection discard its handle or ready flag and return false.
    */
   public static long generation;
   /**
    * Per-WebView TrackCache; weak keys let an entry go once its WebView is collected. Guarded by
    * synchronizing on the map itself.
    */
   public static final WeakHashMap webViewStates = new WeakHashMap();
   /**
    * Document-start script handle per WebView, guarded by injectionLock; a missing entry means the
    * script still needs adding.
    */
   public static final WeakHashMap scriptHandles = new WeakHashMap();
   /**
    * One DomChannel per WebView, created on first injection and reused, so the secret and frame
    * tag stay stable for that view.
    */
   public static final WeakHashMap domChannels = new WeakHashMap();
   /**
    * Holds Boolean.TRUE once the recorder script has been evaluated in the view; the entry is
    * removed again if injection throws.
    */
   public static final WeakHashMap readyFlags = new WeakHashMap();
   /**
    * Read and cleared by notifyCallbacks under pendingLock.
    */
   public static final WeakHashMap pendingCallbacks = new WeakHashMap();
   public static final Object pendingLock = new Object();
   public static final Object injectionLock = new Object();
   /**
    * Set when a load of the script bundle is started; together with scriptBundle it keeps
    * ensureScriptSource from queuing a second load.
    */
   public static ScriptSource scriptSource;
   /**
    * Volatile so injectDomRecorder can read it without sourceLock; that method treats null as not
    * loaded yet.
    */
   public static volatile ScriptBundle scriptBundle;
   public static final Object sourceLock = new Object();
   /**
    * Single thread, so script loads run one at a time.
    */
   public static final ExecutorService sourceExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(1));
   /**
    * Main-thread Handler, created on first use by runOnMainThread.
    */
   public static final LazyValue mainHandler = SdkHelpers.newLazyValue(MainHandlerFactory.INSTANCE);
   /**
    * Built in the static block; full-document parses go to parseDispatcher and per-frame parses go
    * to backgroundDispatcher.
    */
   public static final CrashSession parseDispatcher;
   public static final CrashSession backgroundDispatcher;

   /**
    * Reads the collector and recorder assets as text in the default charset. It strips surrounding
    * whitespace and one trailing semicolon from the collector, then fills the recorder's
    * collector, channel-name and maximum-payload placeholders. The secret and frame-tag
    * placeholders are left for injectDomRecorder to fill per view. Any failure, including a
    * missing asset, yields null.
    */
   public static ScriptBundle loadScriptBundle(Context context) {
      try {
         AssetManager assets = context.getAssets();
         InputStream collectorStream = assets.open("uxcam/uxcam_dom_capture.js");
         Charset charset = TextCharsets.defaultCharset;
         BufferedReader collectorReader = new BufferedReader(new InputStreamReader(collectorStream, charset), 8192);
         String collectorSource;
         try {
            collectorSource = kotlin.io.TextStreamsKt.readText(collectorReader);
         } catch (Throwable readError) {
            // Closes the reader while keeping the read error primary, then rethrows it to the
            // outer catch, which turns it into null.
            Preconditions.closeFinally(collectorReader, readError);
            throw readError;
         }

         collectorReader.close();
         // Example: a collector text of "  (function(){...})();\n" becomes "(function(){...})()".
         String collector = StringUtils.removeSuffix(StringUtils.trim(collectorSource).toString(), ";");
         InputStream recorderStream = assets.open("uxcam/uxcam_dom_recorder.js");
         BufferedReader recorderReader = new BufferedReader(new InputStreamReader(recorderStream, charset), 8192);
         String recorderSource;
         try {
            recorderSource = kotlin.io.TextStreamsKt.readText(recorderReader);
         } catch (Throwable readError) {
            Preconditions.closeFinally(recorderReader, readError);
            throw readError;
         }

         recorderReader.close();
         // The channel name substituted here must match the interface name registered in
         // injectDomRecorder.
         String script = StringOps.replace(StringOps.replace(StringOps.replace(recorderSource, "__UXCAM_COLLECTOR__", collector), "__UXCAM_CHANNEL__", "__uxcamDomChannel"), "__UXCAM_MAX_PAYLOAD__", "1000000");
         return new ScriptBundle(collector, script);
      } catch (Throwable error) {
         return null;
      }
   }

   /**
    * Runs DomRecorderTask 6 for this view and state inline when already on the main looper,
    * otherwise posts it to the main handler, so it always executes on the main thread.
    */
   public static void runOnMainThread(WebView view, TrackCache track) {
      DomRecorderTask task = new DomRecorderTask(6, track, view);
      if (Preconditions.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
         task.run();
      } else {
         ((Handler)mainHandler.getValue()).post(task);
      }
   }

   /**
    * Returns true when the recorder is, or already was, installed in the view, and false
    * otherwise. Without a loaded bundle it only starts loading. Under injectionLock it reuses or
    * creates the view's channel and snapshots generation. The slow WebView calls run unlocked, and
    * generation is checked again before the handle and the ready flag are stored, so a concurrent
    * change makes this call undo its work and return false.
    */
   public static boolean injectDomRecorder(WebView view, Context context) {
      boolean documentStartSupported;
      try {
         // A failing feature probe is treated as unsupported, leaving only the evaluateJavascript
         // path.
         documentStartSupported = AnalyticsUtils.hasFeature("DOCUMENT_START_SCRIPT");
      } catch (Throwable error) {
         documentStartSupported = false;
      }

      ScriptBundle bundle = scriptBundle;
      if (bundle == null) {
         ensureScriptSource(context);
         return false;
      } else {
         boolean needsHandle;
         long tracker;
         DomChannel bridge;
         synchronized (injectionLock) {
            // Already injected for this view, so nothing is repeated.
            if (Preconditions.areEqual(readyFlags.get(view), Boolean.TRUE)) {
               return true;
            }

            bridge = (DomChannel)domChannels.get(view);
            if (bridge == null) {
               // The secret is a random UUID with its four hyphens removed, 32 hex characters. The
               // frame tag is a fixed prefix plus 16 characters of a second UUID and a trailing
               // underscore.
               String secret = UUID.randomUUID().toString();
               Preconditions.checkNotNullExpressionValue(secret, "toString(...)");
               String prefix = StringOps.replace(secret, "-", "");
               String uuid = UUID.randomUUID().toString();
               Preconditions.checkNotNullExpressionValue(uuid, "toString(...)");
               String framePrefix = StringUtils.truncate(16, StringOps.replace(uuid, "-", ""));
               String frameTag = "__uxcam_dom_" + framePrefix + "_";
               bridge = new DomChannel(view, prefix, frameTag);
               domChannels.put(view, bridge);
            }

            needsHandle = scriptHandles.get(view) == null;
            tracker = generation;
         }

         // Per-view values are substituted into a copy of the shared script, so one bundle serves
         // every view.
         String replaced = bundle.script;
         replaced = StringOps.replace(replaced, "__UXCAM_SECRET__", bridge.messagePrefix);
         replaced = StringOps.replace(replaced, "__UXCAM_FRAME_TAG__", bridge.frameTag);

         try {
            // The channel flag ensures the interface is registered at most once per channel;
            // without document-start support no interface is added.
            if (!bridge.closed && documentStartSupported) {
               view.addJavascriptInterface(bridge, "__uxcamDomChannel");
               bridge.closed = true;
            }

            boolean storedHandle = true;
            if (needsHandle && documentStartSupported) {
               // Injection runs outside the lock, and the generation is rechecked afterwards.
               ScriptHandlerAdapter newHandle = ScriptInjectorUtil.inject(view, replaced, wildcardOrigins);
               synchronized (injectionLock) {
                  if (generation == tracker) {
                     scriptHandles.put(view, newHandle);
                  } else {
                     storedHandle = false;
                  }
               }

               // The generation changed while injecting, so the handle is stale.
               if (!storedHandle) {
                  // Removes the just-added script, because its handle was not recorded in
                  // scriptHandles.
                  newHandle.boundary.remove();
                  return false;
               }
            }

            TrackCache trackCache;
            synchronized (webViewStates) {
               Object existing = webViewStates.get(view);
               if (existing == null) {
                  existing = new TrackCache();
                  webViewStates.put(view, existing);
               }

               trackCache = (TrackCache)existing;
            }

            // The state is marked dirty before the ready flag is published, so messages from the
            // script are accepted once it runs.
            synchronized (trackCache.lock) {
               trackCache.dirty = true;
            }

            boolean storedFlag = true;
            synchronized (injectionLock) {
               if (generation == tracker) {
                  readyFlags.put(view, Boolean.TRUE);
               } else {
                  storedFlag = false;
               }
            }

            if (storedFlag) {
               // The script is evaluated only after the ready flag has been stored for the same
               // generation.
               view.evaluateJavascript(replaced, null);
               return true;
            } else {
               // Generation changed: clears the dirty state and any frames just set up.
               resetState(trackCache);
               return false;
            }
         } catch (Throwable error) {
            // On any failure the view is left without a ready flag and its state is reset, so a
            // later call runs the whole injection again.
            synchronized (injectionLock) {
               readyFlags.remove(view);
            }

            TrackCache state;
            synchronized (webViewStates) {
               state = (TrackCache)webViewStates.get(view);
            }

            if (state != null) {
               resetState(state);
            }
         }

         return false;
      }
   }

   /**
    * Applies the recording flag only while the state is dirty. A change of flag or session key
    * from the values last seen sets notify, and the main-thread task then runs after the lock is
    * dropped. While recording, the current frame and any pending frames that are not visible are
    * dropped and released outside the lock.
    */
   public static void setRecordingEnabled(WebView webView, boolean recording) {
      WeakHashMap states = webViewStates;
      TrackCache trackCache;
      synchronized (states) {
         trackCache = (TrackCache)webViewStates.get(webView);
      }

      if (trackCache != null) {
         List overflow = new ArrayList();
         boolean notify = false;
         synchronized (trackCache.lock) {
            if (trackCache.dirty) {
               TrackCache.Stats tracker = trackCache.stats;
               String marker = (String)trackCache.bitmapCache.sessionKey;
               tracker.enabled = recording;
               // Example: lastEnabled false with recording true counts as a change even when the
               // session key is unchanged.
               boolean stateChanged = !Preconditions.areEqual(tracker.lastEnabled, recording) || !Preconditions.areEqual(tracker.lastKey, marker);
               if (stateChanged) {
                  tracker.lastEnabled = recording;
                  tracker.lastKey = marker;
                  notify = true;
               }

               if (recording) {
                  CachedFrame current = trackCache.currentEntry;
                  if (current != null && !current.visible) {
                     trackCache.currentEntry = null;
                     overflow.add(current);
                  }

                  Iterator iterator = trackCache.pendingRequests.entrySet().iterator();

                  while (iterator.hasNext()) {
                     Map.Entry entry = (Map.Entry)iterator.next();
                     if (!((ResultState)entry.getValue()).frame.visible) {
                        overflow.add(((ResultState)entry.getValue()).frame);
                        iterator.remove();
                     }
                  }
               }
            }
         }

         Iterator overflowIterator = overflow.iterator();

         while (overflowIterator.hasNext()) {
            ((CachedFrame)overflowIterator.next()).release();
         }

         if (notify) {
            runOnMainThread(webView, trackCache);
         }
      }
   }

   /**
    * Routes one message from the page. Full messages describe the whole page: a NEW frame state or
    * a page change clears pending frames, bumps both counters so older parse work is rejected, and
    * queues matching listeners for replay. Real full payloads then take the next end counter and
    * go to parseDispatcher. Frame messages must carry the current session key and pass the rate
    * limiter. Alive signals refresh timestamps, unavailable signals drop that frame's pending
    * entries, and real payloads get a sequence number and go to backgroundDispatcher. Releases,
    * notification, dispatch and replay all happen after the lock is released.
    */
   public static void handleParseResult(WebView webView, TrackCache track, String key, boolean isFull, SessionPair envelope, long timestamp) {
      String sk = ((FrameKey)envelope.frameKey).name;
      // Prefix test for the alive marker at the payload offset.
      boolean aliveSignal = StringOps.regionMatches((String)envelope.payload, "{\"uxcamAlive\":", envelope.offset, false);
      // The remainder must be exactly 25 characters, the literal's length, so this is an exact
      // match and not a prefix match.
      boolean unavailable = ((String)envelope.payload).length() - envelope.offset == 25 && StringOps.regionMatches((String)envelope.payload, "{\"uxcamUnavailable\":true}", envelope.offset, false);
      String history = ((FrameKey)envelope.frameKey).page;
      List releaseList = new ArrayList();
      List replayList = new ArrayList();
      ParseWork parseTask = null;
      boolean notify = false;
      ParseKey parseKey = null;
      synchronized (track.lock) {
         // A state that is not dirty was reset or never finished injecting, so the message is
         // ignored.
         if (!track.dirty) {
            return;
         }

         if (isFull) {
            FrameState frameState = track.bitmapCache.state(sk);
            if (frameState == FrameState.RETIRED) {
               return;
            }

            boolean isNew = frameState == FrameState.NEW;
            // A new frame or a page change invalidates everything captured so far.
            if (isNew || track.key != null && !track.key.equals(history)) {
               if (isNew) {
                  FrameTracker frameTracker = track.rateLimiter;
                  Set keys = frameTracker.recentFrames.keySet();
                  Preconditions.checkNotNullExpressionValue(keys, "<get-keys>(...)");
                  Iterator keyIterator = CollectionUtils.copyOf(keys).iterator();

                  while (keyIterator.hasNext()) {
                     String frame = (String)keyIterator.next();
                     frameTracker.recentFrames.remove(frame);
                     frameTracker.evictedFrames.remove(frame);
                     frameTracker.evictedFrames.add(frame);

                     // Removing before adding keeps one copy of each key; the first entries are
                     // then dropped until at most 32 remain.
                     while (frameTracker.evictedFrames.size() > 32) {
                        frameTracker.evictedFrames.remove(CollectionUtils.firstOf(frameTracker.evictedFrames));
                     }
                  }

                  frameTracker.recentFrames.clear();
               }

               // Bumping startNanos invalidates every queued ParseWork, since parseAndPublish
               // requires an equal value.
               track.startNanos += 1L;
               track.endNanos += 1L;
               CachedFrame current = track.currentEntry;
               Map pendingMap = track.pendingRequests;
               // Starts the staleness clock for the existing frame only once; takeFrameBatch stops
               // returning that frame 3000 ms after this timestamp.
               if (current != null && track.totalNanos == 0L) {
                  track.totalNanos = timestamp;
               }

               Iterable values = pendingMap.values();
               Preconditions.checkNotNullExpressionValue(values, "<get-values>(...)");
               Iterator valueIterator = values.iterator();

               while (valueIterator.hasNext()) {
                  releaseList.add(((ResultState)valueIterator.next()).frame);
               }

               pendingMap.clear();
               values = track.listeners.values();
               Preconditions.checkNotNullExpressionValue(values, "<get-values>(...)");
               valueIterator = values.iterator();

               while (valueIterator.hasNext()) {
                  PendingSub sub = (PendingSub)valueIterator.next();
                  // Only listeners for this frame name are replayed; the others are discarded by
                  // the clear below.
                  if (((String)sub.envelope.sessionKey).equals(sk)) {
                     replayList.add(sub);
                  }
               }

               track.listeners.clear();
               if (isNew) {
                  TrackCache.Stats stats = track.stats;
                  if (!Preconditions.areEqual(stats.lastKey, sk)) {
                     stats.lastKey = sk;
                     stats.lastEnabled = stats.enabled;
                     notify = true;
                  }
               }
            }

            track.key = history;
            // Records when the last full message arrived; takeFrameBatch returns nothing once this
            // is more than 4000 ms old.
            track.pausedNanos = timestamp;
            if (!aliveSignal && !unavailable) {
               // Example: endNanos 5 becomes 6 and the work carries 6. If another full message
               // follows first, endNanos becomes 7 and parseAndPublish drops the result carrying
               // 6.
               long sequence = track.endNanos + 1L;
               track.endNanos = sequence;
               parseTask = new ParseWork(new WeakReference(webView), track, true, key, track.startNanos, sequence, envelope);
               parseKey = new ParseKey(track, true, "");
            }
         } else {
            // Frame messages from a session other than the current one are ignored.
            if (!Preconditions.areEqual(track.bitmapCache.sessionKey, envelope.sessionKey)) {
               return;
            }

            String frameKey = key + "|" + sk;
            if (!track.rateLimiter.addFrame(frameKey)) {
               return;
            }

            if (aliveSignal) {
               // Stamps the pending entries with the same view key and frame name with this
               // message's time.
               Iterable pendingValues = track.pendingRequests.values();
               Preconditions.checkNotNullExpressionValue(pendingValues, "<get-values>(...)");
               Iterator store = pendingValues.iterator();
               List matchingItems = new ArrayList();

               while (store.hasNext()) {
                  Object element = store.next();
                  ResultState state = (ResultState)element;
                  if (state.viewKey.equals(key) && state.frameName.equals(sk)) {
                     matchingItems.add(element);
                  }
               }

               store = matchingItems.iterator();

               while (store.hasNext()) {
                  ((ResultState)store.next()).timestamp = timestamp;
               }
            } else if (!unavailable) {
               FrameTracker frameTracker = track.rateLimiter;
               Long sequence;
               if (!frameTracker.addFrame(frameKey)) {
                  sequence = null;
               } else {
                  // Sequence numbers grow per tracker, and recentFrames keeps the latest number
                  // for each frame key so that parseAndPublish can reject results from older
                  // messages.
                  long next = frameTracker.lastSequence + 1L;
                  frameTracker.lastSequence = next;
                  frameTracker.recentFrames.put(frameKey, next);
                  sequence = next;
               }

               if (sequence == null) {
                  return;
               }

               parseTask = new ParseWork(new WeakReference(webView), track, false, key, track.startNanos, sequence, envelope);
               parseKey = new ParseKey(track, false, frameKey);
            } else {
               FrameTracker frameTracker = track.rateLimiter;
               Long sequence;
               if (!frameTracker.addFrame(frameKey)) {
                  sequence = null;
               } else {
                  long next = frameTracker.lastSequence + 1L;
                  frameTracker.lastSequence = next;
                  frameTracker.recentFrames.put(frameKey, next);
                  sequence = next;
               }

               if (sequence == null) {
                  return;
               }

               // An unavailable frame discards any pending frames captured for it.
               Iterator removeItems = track.pendingRequests.entrySet().iterator();

               while (removeItems.hasNext()) {
                  Map.Entry entry = (Map.Entry)removeItems.next();
                  if (((ResultState)entry.getValue()).viewKey.equals(key) && ((ResultState)entry.getValue()).frameName.equals(sk)) {
                     releaseList.add(((ResultState)entry.getValue()).frame);
                     removeItems.remove();
                  }
               }
            }
         }
      }

      Iterator releaseIterator = releaseList.iterator();

      while (releaseIterator.hasNext()) {
         ((CachedFrame)releaseIterator.next()).release();
      }

      if (notify) {
         runOnMainThread(webView, track);
      }

      if (parseTask != null) {
         // Full updates and frame updates use separate dispatchers over the same pool.
         CrashSession dispatcher = isFull ? parseDispatcher : backgroundDispatcher;
         dispatcher.submit(parseKey, parseTask);
      }

      Iterator replayIterator = replayList.iterator();

      // Replayed listeners go through the frame path, now outside the lock.
      while (replayIterator.hasNext()) {
         PendingSub item = (PendingSub)replayIterator.next();
         handleParseResult(webView, track, item.sourceOrigin, false, item.envelope, item.timestampMillis);
      }
   }

   /**
    * Returns the current frame plus the filtered pending frames, each with one extra reference, or
    * null. Null comes back when the view has no state or its state is not dirty. It also comes
    * back when the last full message is over 4000 ms old, when there is no current frame, or when
    * the staleness clock has run past 3000 ms. It comes back too when a visible frame is wanted
    * but the current one is not, or when any frame has already reached zero references.
    */
   public static FrameBatch takeFrameBatch(WebView webView, boolean wantsVisible) {
      Preconditions.checkNotNullParameter(webView, "webView");
      WeakHashMap states = webViewStates;
      TrackCache trackCache;
      synchronized (states) {
         trackCache = (TrackCache)webViewStates.get(webView);
      }

      if (trackCache == null) {
         return null;
      } else {
         long now = SystemClock.uptimeMillis();
         synchronized (trackCache.lock) {
            if (!trackCache.dirty) {
               return null;
            } else if (now - trackCache.pausedNanos > 4000L) {
               return null;
            } else {
               CachedFrame entry = trackCache.currentEntry;
               if (entry == null) {
                  return null;
               } else if (trackCache.totalNanos != 0L && now - trackCache.totalNanos > 3000L) {
                  return null;
               } else if (wantsVisible && !entry.visible) {
                  return null;
               } else {
                  // Pending values pass through a chain of filter and map steps, ending with the
                  // visibility filter for wantsVisible, before they are copied into a list.
                  Collection pendingValues = trackCache.pendingRequests.values();
                  Preconditions.checkNotNullExpressionValue(pendingValues, "<get-values>(...)");
                  IterableWrapper source = new IterableWrapper(pendingValues, 0);
                  ErrorCallback trackFilter = new ErrorCallback(trackCache, 12);
                  TransformingSequence filtered = new TransformingSequence(source, trackFilter, 0);
                  UptimeFilter ageFilter = new UptimeFilter(now, 0);
                  TransformingSequence recent = new TransformingSequence(filtered, ageFilter, 0);
                  TransformingSequence frames = new TransformingSequence(recent, SwitchFunction.CR_VALUE, 2);
                  ViewFlagLambda visibilityFilter = new ViewFlagLambda(wantsVisible, 1);
                  List pendingRefs = ViewParentUtils.toList(new TransformingSequence(frames, visibilityFilter, 0));
                  List retained = new ArrayList(pendingRefs.size() + 1);
                  // Take a reference on each frame unless it has already been released.
                  int count;
                  // Compare-and-set loop: it increments only while the count is nonzero, so a
                  // frame already freed is never revived. Example: a count of 2 becomes 3, while 0
                  // makes the whole call return null.
                  do {
                     count = entry.refCount.get();
                     if (count == 0) {
                        return null;
                     }
                  } while (!entry.refCount.compareAndSet(count, count + 1));

                  CachedFrame current = entry;
                  retained.add(entry);
                  Iterator pendingIterator = pendingRefs.iterator();

                  while (pendingIterator.hasNext()) {
                     CachedFrame pending = (CachedFrame)pendingIterator.next();
                     int pendingCount;
                     do {
                        pendingCount = pending.refCount.get();
                        if (pendingCount == 0) {
                           // A pending frame was already freed, so the references taken so far,
                           // including the current frame's, are given back before returning null.
                           Iterator retainedIterator = retained.iterator();

                           while (retainedIterator.hasNext()) {
                              ((CachedFrame)retainedIterator.next()).release();
                           }

                           return null;
                        }
                     } while (!pending.refCount.compareAndSet(pendingCount, pendingCount + 1));

                     retained.add(pending);
                  }

                  return new FrameBatch(current, pendingRefs);
               }
            }
         }
      }
   }

   /**
    * Turns the state off: with dirty cleared, handlers, parse results and takeFrameBatch ignore
    * the state, and the bumped counters fail any queued parse work. Frames are collected under the
    * lock and released after it.
    */
   public static void resetState(TrackCache trackCache) {
      ArrayList overflow = new ArrayList();
      synchronized (trackCache.lock) {
         trackCache.dirty = false;
         trackCache.endNanos += 1L;
         trackCache.startNanos += 1L;
         trackCache.listeners.clear();
         collectPending(trackCache, overflow);
         FrameTracker frameTracker = trackCache.rateLimiter;
         frameTracker.recentFrames.clear();
         // Unlike collectPending alone, this also clears the evicted frame keys.
         frameTracker.evictedFrames.clear();
      }

      Iterator overflowIterator = ((Iterable)overflow).iterator();

      while (overflowIterator.hasNext()) {
         ((CachedFrame)overflowIterator.next()).release();
      }

   }

   /**
    * Invokes the callbacks of inflight with key only if inflight is still the entry registered for
    * this view; a replaced or removed entry makes the call a no-op. The entry is removed and its
    * list copied under pendingLock, and the callbacks run unlocked, so a second call with the same
    * entry does nothing.
    */
   public static void notifyCallbacks(WebView webView, ViewCallbacks inflight, FrameKey key) {
      List inflightCallbacks;
      synchronized (pendingLock) {
         if (pendingCallbacks.get(webView) != inflight) {
            return;
         }

         pendingCallbacks.remove(webView);
         inflightCallbacks = CollectionUtils.copyOf(inflight.callbacks);
      }

      Iterator callbackIterator = inflightCallbacks.iterator();

      while (callbackIterator.hasNext()) {
         ((Callback2)callbackIterator.next()).invoke(key);
      }

   }

   /**
    * Called with the track lock held. Moves the current and pending frames into toRelease without
    * releasing them and clears the staleness clock. Every recent frame key moves into the evicted
    * list, which is capped at 32 by dropping entries from the front.
    */
   public static void collectPending(TrackCache track, ArrayList toRelease) {
      CachedFrame current = track.currentEntry;
      LinkedHashMap pending = track.pendingRequests;
      if (current != null) {
         toRelease.add(current);
      }

      track.currentEntry = null;
      track.totalNanos = 0L;
      Iterable values = pending.values();
      Preconditions.checkNotNullExpressionValue(values, "<get-values>(...)");
      Iterator valueIterator = values.iterator();

      while (valueIterator.hasNext()) {
         toRelease.add(((ResultState)valueIterator.next()).frame);
      }

      pending.clear();
      FrameTracker frameTracker = track.rateLimiter;
      Map recent = frameTracker.recentFrames;
      Collection evicted = frameTracker.evictedFrames;
      Set keys = recent.keySet();
      Preconditions.checkNotNullExpressionValue(keys, "<get-keys>(...)");
      Iterator keyIterator = CollectionUtils.copyOf(keys).iterator();

      while (keyIterator.hasNext()) {
         String frame = (String)keyIterator.next();
         recent.remove(frame);
         evicted.remove(frame);
         evicted.add(frame);

         while (evicted.size() > 32) {
            evicted.remove(CollectionUtils.firstOf(evicted));
         }
      }

      recent.clear();
   }

   /**
    * Decodes the payload from its offset, then under the track lock publishes the frame only if
    * the work is still current. That requires the decode to be null, recording to be off, or the
    * frame to be visible, and also requires a dirty state, an unchanged startNanos and a WebView
    * that has not been collected. Any decoded frame that is not stored, and any frame it replaces,
    * is released after the lock.
    */
   public static final void parseAndPublish(WebViewDomRecorder recorder, ParseWork parseTask) {
      SessionPair pair = parseTask.pair;
      CachedFrame result = CachedFrame.defaultConfig.decode(((String)pair.payload).substring(pair.offset), false);
      List toRelease = new ArrayList();
      synchronized (parseTask.track.lock) {
         TrackCache track = parseTask.track;
         boolean valid = (result == null || !track.stats.enabled || result.visible) && track.dirty && track.startNanos == parseTask.startNanos && parseTask.viewRef.get() != null;
         handled: {
            if (parseTask.fullUpdate) {
               // A full result also needs the current session key, the newest end counter and the
               // same page, so only the latest full parse can replace the current frame.
               if (result != null && valid && Preconditions.areEqual(track.bitmapCache.sessionKey, ((FrameKey)parseTask.pair.frameKey).name) && track.endNanos == parseTask.sequence && Preconditions.areEqual(track.key, ((FrameKey)parseTask.pair.frameKey).page)) {
                  CachedFrame old = track.currentEntry;
                  if (old != null) {
                     toRelease.add(old);
                  }

                  track.currentEntry = result;
                  track.totalNanos = 0L;
               } else if (result != null) {
                  toRelease.add(result);
               }

               break handled;
            }

            String frameKey = parseTask.viewId + "|" + ((FrameKey)parseTask.pair.frameKey).name;
            if (valid) {
               FrameTracker tracker = track.rateLimiter;
               long sequence = parseTask.sequence;
               Preconditions.checkNotNullParameter(frameKey, "frame");
               Long currentSequence = (Long)tracker.recentFrames.get(frameKey);
               // Only the latest sequence for this frame key may publish; older results fall
               // through and are released.
               if (currentSequence != null && currentSequence.longValue() == sequence) {
                  // A null decode removes that frame's pending entries.
                  if (result == null) {
                     Iterator removeItems = track.pendingRequests.entrySet().iterator();

                     while (removeItems.hasNext()) {
                        Map.Entry entry = (Map.Entry)removeItems.next();
                        if (((ResultState)entry.getValue()).viewKey.equals(parseTask.viewId) && ((ResultState)entry.getValue()).frameName.equals(((FrameKey)parseTask.pair.frameKey).name)) {
                           toRelease.add(((ResultState)entry.getValue()).frame);
                           removeItems.remove();
                        }
                     }

                     break handled;
                  }

                  // Pending entries are keyed by view id and rounded size. Example: view id "a"
                  // with 320.4 by 479.6 gives "a#320x480".
                  String cacheKey = parseTask.viewId + "#" + Math.round((double)result.width) + "x" + Math.round((double)result.height);
                  // Replacing an existing key keeps its place in the LinkedHashMap's insertion
                  // order.
                  ResultState oldState = (ResultState)track.pendingRequests.put(cacheKey, new ResultState(parseTask.viewId, ((FrameKey)parseTask.pair.frameKey).name, parseTask.startNanos, result, SystemClock.uptimeMillis()));
                  if (oldState != null) {
                     toRelease.add(oldState.frame);
                     FrameTracker oldTracker = track.rateLimiter;
                     String oldFrame = oldState.viewKey + "|" + oldState.frameName;
                     Preconditions.checkNotNullParameter(oldFrame, "oldFrame");
                     // A same-size frame under another frame key displaces the old one. That key
                     // leaves recentFrames for the evicted list, so later results for it find no
                     // matching sequence.
                     if (!oldFrame.equals(frameKey)) {
                        oldTracker.recentFrames.remove(oldFrame);
                        oldTracker.evictedFrames.remove(oldFrame);
                        oldTracker.evictedFrames.add(oldFrame);

                        while (oldTracker.evictedFrames.size() > 32) {
                           oldTracker.evictedFrames.remove(CollectionUtils.firstOf(oldTracker.evictedFrames));
                        }
                     }
                  }

                  // Keeps at most 8 pending entries by removing and releasing the oldest in
                  // insertion order.
                  while (track.pendingRequests.size() > 8) {
                     Set keys = track.pendingRequests.keySet();
                     Preconditions.checkNotNullExpressionValue(keys, "<get-keys>(...)");
                     String firstKey = (String)CollectionUtils.firstOrNull(keys);
                     if (firstKey == null) {
                        break;
                     }

                     ResultState removed = (ResultState)track.pendingRequests.remove(firstKey);
                     if (removed != null) {
                        toRelease.add(removed.frame);
                     }
                  }

                  break handled;
               }
            }

            if (result != null) {
               toRelease.add(result);
            }
         }
      }

      Iterator releaseIterator = toRelease.iterator();

      while (releaseIterator.hasNext()) {
         ((CachedFrame)releaseIterator.next()).release();
      }
   }

   /**
    * Skips when a bundle exists or a load marker is already set; otherwise it sets the marker
    * under sourceLock and runs DomRecorderTask 5 on the single source thread with the application
    * context.
    */
   public static void ensureScriptSource(Context context) {
      ScriptSource current;
      synchronized (sourceLock) {
         if (scriptBundle == null && scriptSource == null) {
            current = scriptSource = new ScriptSource();
         } else {
            return;
         }
      }

      Context appContext = context.getApplicationContext();
      sourceExecutor.execute(new DomRecorderTask(5, appContext, current));
   }

   static {
      // Both dispatchers share one two-thread pool and refer to parseAndPublish on the shared
      // recorder instance.
      WebViewDomRecorder recorder = new WebViewDomRecorder();
      ExecutorService parserExecutor = Executors.newFixedThreadPool(2, new NamedThreadFactory(0));
      parseDispatcher = new CrashSession(parserExecutor, new ReferenceDispatcher(1, recorder, WebViewDomRecorder.class, "parseAndPublish", "parseAndPublish(Lcom/uxcam/screenshot/webviewdom/WebViewDomRecorder$ParseWork;)V", 0, 7));
      backgroundDispatcher = new CrashSession(parserExecutor, new ReferenceDispatcher(1, recorder, WebViewDomRecorder.class, "parseAndPublish", "parseAndPublish(Lcom/uxcam/screenshot/webviewdom/WebViewDomRecorder$ParseWork;)V", 0, 8));
   }
}
