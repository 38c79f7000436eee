/*
 * Injects a JavaScript agent into WebViews and collects occlusion rectangles from it. scan gathers
 * the WebViews under a root and passes them to injectAll. For each view, injectAll compares the
 * FrameLockState stored in stamps with the entry version and URL in the manager's state holder,
 * then picks one path: bootstrap, measure, repush, payload poll, install poll or bridge probe.
 * Each path builds a script, evaluates it with a callback, and may first reset or unlock the
 * view's store entry. parsePayload decodes agent JSON into an OcclusionGroup, and awaitFrames
 * waits for a scan but falls back to cached frames on timeout.
 */
package unnamed

import android.app.Activity
import android.content.res.Resources
import android.graphics.RectF
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.webkit.WebView
import java.util.ArrayList
import java.util.WeakHashMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

/**
 * resultCache is read only by awaitFrames' timeout path; when it is null, that path returns an
 * empty list.
 */
class OcclusionHelper(val resultCache: FrameStore?) {

  var lastPayload: String? = null

  /** The bundled collector script, read from the assets on first need and kept. */
  @JvmField
  var collectorScript: String? = null

  val windowMs: Long = 400L

  /**
   * Uptime milliseconds, which do not advance during deep sleep; every deadline stored in a
   * FrameLockState here is set and compared on this clock.
   */
  val clock: () -> Long = { SystemClock.uptimeMillis() }

  val wallClock: () -> Long = { System.currentTimeMillis() }

  /** Whether a rescan after a layout change occludes the WebViews' whole content: no. */
  @JvmField
  val fallbackClock: () -> Boolean = { false }

  /**
   * Weak keys let an entry disappear once its WebView is collected. bootstrapAgent,
   * requestMeasurement and pollBootstrap replace the value, and onEngineReset removes it.
   */
  val stamps: WeakHashMap<WebView, FrameLockState> = WeakHashMap()

  // Builds a frame from the sample closest in time to timestampMs.
  fun frameNearest(
    id: Int,
    url: String?,
    samples: List<TimedRectSample>,
    timestampMs: Long
  ): WebViewOcclusionFrame? {
    // An empty list gives no frame, so callers must handle null.
    if (samples.isEmpty()) {
      return null
    }
    // Picks the sample with the smallest absolute time distance, and ties go to the earliest in
    // list order; for samples at 100, 180 and 260 with a target of 200, the sample at 180 wins.
    val nearest = samples.minByOrNull { abs(it.timestampMs - timestampMs) } ?: samples.first()
    // Rects, scroll and cover come from the nearest sample, but the frame carries the requested
    // timestamp and the whole sample list.
    return WebViewOcclusionFrame(
      id,
      nearest.rects,
      url,
      nearest.scrollX,
      nearest.scrollY,
      timestampMs,
      false,
      samples,
      nearest.uncertainRects,
      nearest.viewportCover
    )
  }

  /**
   * Treats samples[0] as the newest and samples[1] as the one before it. It returns false with
   * fewer than two samples, and true unless the two match in uncertain rects, cover flag and rect
   * count, have bounding boxes with IoU of at least 0.9, and moved their top edge less than 6 dp.
   */
  fun isDuplicateChangeBurst(samples: List<TimedRectSample>): Boolean {
    if (samples.size < MIN_BURST_SAMPLES) {
      return false
    }
    val first = samples[0]
    val previous = samples[1]
    val currentRects = first.rects
    val previousRects = previous.rects

    if (first.uncertainRects == previous.uncertainRects &&
      first.viewportCover == previous.viewportCover &&
      currentRects.size == previousRects.size
    ) {
      // The casts require both rect lists to be ArrayList instances; any other List type throws
      // ClassCastException here.
      val currentUnion = unionRects(currentRects as ArrayList<RectF>)
      val previousUnion = unionRects(previousRects as ArrayList<RectF>)

      // Intersection
      val unionOfLeft = max(currentUnion.left, previousUnion.left)
      val unionOfTop = max(currentUnion.top, previousUnion.top)
      val unionOfRight = min(currentUnion.right, previousUnion.right)
      val unionOfBottom = min(currentUnion.bottom, previousUnion.bottom)

      var iou = 0f
      // Boxes that do not overlap, or only touch, leave iou at 0, so the method returns true.
      if (!(unionOfLeft >= unionOfRight) && !(unionOfTop >= unionOfBottom)) {
        val intersection = (unionOfBottom - unionOfTop) * (unionOfRight - unionOfLeft)
        val areaA = (currentUnion.bottom - currentUnion.top) *
          (currentUnion.right - currentUnion.left)
        val areaB = (previousUnion.bottom - previousUnion.top) *
          (previousUnion.right - previousUnion.left)
        // Example: current (0,0,100,100) and previous (0,10,100,110) give an intersection of 9000
        // and a union of 11000, so IoU is about 0.82, below 0.9, and the result is true.
        val union = areaB + areaA - intersection
        if (union > 0f) {
          iou = intersection / union
        }
      }

      // Near-identical boxes are decided by vertical shift alone; at density 2.5 the threshold is
      // 15 px, so a 10 px move of the top edge returns false.
      if (!(iou < 0.9f)) {
        var density = 1f
        // If the system resources cannot be read, density stays 1 and the threshold is 6 px.
        try {
          density = Resources.getSystem().displayMetrics.density
        } catch (e: Throwable) {
          // Ignore
        }
        return abs(previousUnion.top - currentUnion.top) >= 6 * density
      }
    }
    // Any mismatch in rect count, uncertain rects or cover flag ends up here.
    return true
  }

  /**
   * Clears host-side records for a view whose agent is gone: it invalidates the store entry,
   * unlocks the frame with false, and drops the stamp so the next injectAll finds no current state
   * for this view.
   */
  fun onEngineReset(
    manager: OcclusionManager,
    view: WebView,
    url: String?,
    diagnostics: Boolean,
    reason: String
  ) {
    // The identity hash is the key shared by the store, the polling controller and the registry;
    // distinct views can still share one.
    val id = System.identityHashCode(view)
    manager.getStateHolder().invalidateEntry(id)
    val pollingController = manager.getMarkerOcclusion()
    if (pollingController != null) {
      pollingController.lockFrame(id, false)
    }
    stamps.remove(view)
    if (diagnostics) {
      val msg = "INJECT wv="
        .plus(id)
        .plus(' ')
        .plus(reason)
        .plus(" url=")
        .plus(url ?: "-")
        .plus(" agent gone; will re-bootstrap")
      Log.d("UXCam-FrameLock", msg)
    }
  }

  /**
   * Accepts three shapes: a bare array (rects only, no uncertain rects, cover false), an object
   * with "r", "u" and "full", or either of those wrapped in a JSON string. Null input fails
   * requireNotNull, and any other shape throws IllegalArgumentException.
   */
  @Throws(JSONException::class)
  fun parsePayload(sampleCollection: String?): OcclusionGroup {
    var value: Any? = JSONTokener(requireNotNull(sampleCollection)).nextValue()
    // A payload that is itself a JSON string is decoded a second time.
    if (value is String) {
      value = JSONTokener(value).nextValue()
    }
    if (value is JSONArray) {
      val rects = requireNotNull(AppHelper.parseRects(value))
      return OcclusionGroup(rects, emptyList(), false)
    }
    val json2 = value as? JSONObject
      ?: throw IllegalArgumentException("Unmeasured WebView")
    val jsonArray = json2.getJSONArray("r")
    val json = json2.getJSONArray("u")
    // Caps the combined count of rects and uncertain rects at 256; for example, 200 plus 60 is
    // rejected with IllegalArgumentException.
    require(jsonArray.length() + json.length() <= MAX_CHANGE_EVENT_SAMPLES)
    val rects = requireNotNull(AppHelper.parseRects(jsonArray))
    val uncertainRects = requireNotNull(AppHelper.parseRects(json))
    // "full" must be a JSON boolean; a missing key throws JSONException, and another type throws
    // ClassCastException.
    val viewportCover = json2.get("full") as Boolean
    return OcclusionGroup(rects, uncertainRects, viewportCover)
  }

  // Drops any stale agent, installs the agent script and starts it.
  fun bootstrapAgent(
    injector: PrefixVariant,
    view: WebView,
    occludeAll: Boolean,
    url: String?,
    diagnostics: Boolean
  ) {
    val id = System.identityHashCode(view)
    val manager = RideOfferUtil.getInstance()
    val store = manager.getStateHolder()
    // hadEntries is computed before invalidateEntry, so lockFrame gets whether the view had
    // stamped entries or agent-reported entries before the reset.
    val hadEntries: Boolean
    if (!store.stampedEntries.containsKey(id)) {
      val agentState = store.agentStates[id]
      hadEntries = agentState != null && agentState.hasEntries
    } else {
      hadEntries = true
    }
    store.invalidateEntry(id)
    val pollingController = manager.getMarkerOcclusion()
    if (pollingController != null) {
      pollingController.lockFrame(id, hadEntries)
    }
    // The new state is not accepted and its deadline lies 500 ms ahead; once that passes,
    // injectAll switches this view to pollBootstrap.
    val state = FrameLockState(url, store.getEntryVersion(id), false, deadlineMs = clock() + 500L)
    stamps[view] = state
    val stampCallback = StampCallback(this, manager, view, state, url, diagnostics, id, occludeAll, injector)
    // The view is tracked before getTokenFor is asked for its token.
    WebViewIdRegistry.track(view)
    val tokenId = System.identityHashCode(view)
    // The script returns 0 when no native bridge object with a stamp-frame method is found. It
    // stops and clears an agent whose protocol is below 6, evaluates the injector text only when
    // no agent remains, then starts the agent and asks it to repush.
    val builder = StringBuilder("(function(){try{var uxcb=(function(){var b=window.UXCamNative;if(b&&b.onWebViewStampFrame){return b;}b=window.UXCam;if(b&&b.onWebViewStampFrame){return b;}return null;})();if(!uxcb){return 0;}if(window.UXCamWebViewAgent&&!(window.UXCamWebViewAgent.protocol>=6)){try{window.UXCamWebViewAgent.stop&&window.UXCamWebViewAgent.stop();}catch(e){}window.UXCamWebViewAgent=null;}if(!window.UXCamWebViewAgent){")
      .append(injector.text)
      .append("}if(!window.UXCamWebViewAgent){return 0;}window.UXCamWebViewAgent.start(")
    // An identity hash of 0 yields an empty token, and the "tok" key is then left out of the
    // options.
    val token = if (tokenId == 0) "" else WebViewIdRegistry.getTokenFor(tokenId)
    // Produces an options object such as {"occludeAll":true,"diag":true,"tok":"..."}; the diag key
    // appears only while the diagnostics flag is on.
    val options = StringBuilder("{\"occludeAll\":").append(occludeAll)
      .append(if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) ",\"diag\":true" else "")
      .append(if (token.length != 0) ",\"tok\":\"" + token + "\"" else "")
      .append('}')
      .toString()
    val script = builder.append(options)
      .append(");window.UXCamWebViewAgent.repush&&window.UXCamWebViewAgent.repush();return 1;}catch(e){return 0;}})();")
      .toString()
    PrefixVariant.evaluateJs(view, script, stampCallback)
  }

  /**
   * Never installs the agent. It reuses or creates an accepted state, asks for a repush, then runs
   * start and measureNow only if a protocol-6 agent is already on the page.
   */
  fun requestMeasurement(
    manager: OcclusionManager,
    injector: PrefixVariant,
    view: WebView,
    occludeAll: Boolean,
    url: String?,
    diagnostics: Boolean
  ) {
    val version = manager.getStateHolder().getEntryVersion(System.identityHashCode(view))
    // Reuse the current state only while it is accepted, not expired and for the same document.
    var state = stamps[view]
    // A state whose version differs from the store's current version is discarded too.
    if (state != null &&
      (!state.accepted || state.expired || state.url != url || state.version != version)
    ) {
      state = null
    }
    if (state == null) {
      // A freshly created state starts out already accepted.
      state = FrameLockState(url, version, true)
    }
    // The state is stored even when reused, because isStateCurrent compares it with the map entry
    // by reference.
    stamps[view] = state
    val measureCallback = MeasureCallback(this, manager, view, state, injector, occludeAll, url, diagnostics)
    requestRepush(manager, injector, view, url, diagnostics, measureCallback)
    // Skips the measure script when the view's URL or the store's version no longer matches this
    // state.
    if (!isStateCurrent(manager, view, state)) {
      return
    }
    WebViewIdRegistry.track(view)
    val tokenId = System.identityHashCode(view)
    val builder = StringBuilder("(function(){try{if(!(window.UXCamWebViewAgent&&window.UXCamWebViewAgent.protocol>=6)){return 0;}window.UXCamWebViewAgent.start(")
    val token = if (tokenId == 0) "" else WebViewIdRegistry.getTokenFor(tokenId)
    val options = StringBuilder("{\"occludeAll\":").append(occludeAll)
      .append(if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) ",\"diag\":true" else "")
      .append(if (token.length != 0) ",\"tok\":\"" + token + "\"" else "")
      .append('}')
      .toString()
    val script = builder.append(options)
      .append(");window.UXCamWebViewAgent.measureNow&&window.UXCamWebViewAgent.measureNow();return 1;}catch(e){return 0;}})();")
      .toString()
    PrefixVariant.evaluateJs(view, script, measureCallback)
  }

  /**
   * Does nothing when the store holds stamped entries for the view and has no pending change;
   * otherwise it asks an existing protocol-6 agent to repush.
   */
  fun requestRepush(
    manager: OcclusionManager,
    injector: PrefixVariant,
    view: WebView,
    url: String?,
    diagnostics: Boolean,
    measureCallback: MeasureCallback?
  ) {
    val id = System.identityHashCode(view)
    val store = manager.getStateHolder()
    val hasPendingChange = store.pendingChanges[id] != null
    if (store.stampedEntries.containsKey(id) && !hasPendingChange) {
      return
    }
    if (diagnostics) {
      val reason = if (hasPendingChange) "REPUSH-UNANSWERED-CHANGE" else "REPUSH-EMPTY-STORE"
      val msg = "INJECT wv="
        .plus(id)
        .plus(' ')
        .plus(reason)
        .plus(" url=")
        .plus(url ?: "-")
        .plus(" requesting an accepted measurement")
      Log.d("UXCam-FrameLock", msg)
    }
    // The stored state may be null here, and the callback receives whatever is currently stored.
    val state = stamps[view]
    val repushCallback = RepushCallback(this, manager, view, state, measureCallback, url, diagnostics)
    PrefixVariant.evaluateJs(
      view,
      "(function(){try{if(window.UXCamWebViewAgent&&window.UXCamWebViewAgent.protocol>=6){window.UXCamWebViewAgent.repush();return 1;}}catch(e){}return 0;})();",
      repushCallback
    )
  }

  /**
   * Everything runs inside one catch-all, so an exception thrown for one view also skips the
   * remaining views.
   */
  fun injectAll(activity: Activity, webViews: ArrayList<WebView>, occludeAll: Boolean) {
    try {
      val manager = RideOfferUtil.getInstance()
      val diagnostics = FeatureFlags.isEnabled("webview_occlusion_diagnostics")
      val injector = manager.getWebViewScript(activity)
      // With no injector, nothing is injected; the skip is logged only when diagnostics are on.
      if (injector == null) {
        if (diagnostics) {
          Log.d("UXCam-FrameLock", "SKIP reason=injector-null (assets failed to load)")
          return
        }
      } else {
        // The change detector is created once, lazily, and kept on the manager.
        var detector = manager.changeDetector
        if (detector == null) {
          detector = ChangeDetector(manager.getWebViewScript(activity))
          manager.changeDetector = detector
        }
        val store = manager.getStateHolder()
        for (view in webViews) {
          val url = view.url
          val id = System.identityHashCode(view)
          // When the store drops a view's entries because its URL changed, the frame is unlocked
          // with false.
          if (store.dropIfUrlChanged(id, url)) {
            val pollingController = manager.getMarkerOcclusion()
            if (pollingController != null) {
              pollingController.lockFrame(id, false)
            }
            if (diagnostics) {
              val msg = "INJECT wv="
                .plus(id)
                .plus(' ')
                .plus("URL-DRIFT")
                .plus(" url=")
                .plus(url ?: "-")
                .plus(' ')
                .plus("stamped document is gone; entries dropped")
              Log.d("UXCam-FrameLock", msg)
            }
          }
          // Views with JavaScript disabled are recorded as answered-empty and get no script at
          // all.
          if (handleJsDisabled(manager, view, url, diagnostics)) {
            continue
          }
          // The change flag comes from consumeChange only when the detector has flagged the view
          // or is observing it; otherwise the view counts as unchanged.
          val changed: Boolean
          if (detector.changedViews[view] != true &&
            (!detector.observing || !detector.isObserved(view))
          ) {
            changed = false
          } else {
            changed = detector.consumeChange(view)
          }
          val version = store.getEntryVersion(id)
          val state = stamps[view]
          // A stored state counts as current only if its version equals the store's; a stale one
          // is still consulted below for its accepted flag.
          val current = if (state != null && state.version == version) state else null
          // An accepted, expired state for the same URL goes to payload polling instead of a new
          // measurement.
          if (current != null && current.accepted && current.expired && current.url == url) {
            pollPendingPayload(manager, injector, view, occludeAll, url, diagnostics, current)
            continue
          }
          // With no current state but a change, the view is measured if the store holds stamped
          // entries or its agent reported entries.
          if (current == null && changed) {
            if (store.stampedEntries.containsKey(id)) {
              requestMeasurement(manager, injector, view, occludeAll, url, diagnostics)
              continue
            }
            val agentState = store.agentStates[id]
            if (agentState != null && agentState.hasEntries) {
              requestMeasurement(manager, injector, view, occludeAll, url, diagnostics)
              continue
            }
          }
          // The remaining cases are checked in this order: changed with a stale accepted state
          // measures; no current state bootstraps; changed and accepted measures; accepted and
          // unchanged repushes then measures; unaccepted past its deadline polls the install;
          // otherwise the bridge is probed.
          if (current == null && changed && state != null && state.accepted) {
            requestMeasurement(manager, injector, view, occludeAll, url, diagnostics)
          } else if (current == null) {
            bootstrapAgent(injector, view, occludeAll, url, diagnostics)
          } else if (changed && current.accepted) {
            requestMeasurement(manager, injector, view, occludeAll, url, diagnostics)
          } else if (current.accepted) {
            requestRepush(manager, injector, view, url, diagnostics, null)
            // The measure script runs only if the repush step left this state current.
            if (isStateCurrent(manager, view, current)) {
              val measureCallback = MeasureNowCallback(this, manager, view, current, url, diagnostics, 0)
              WebViewIdRegistry.track(view)
              val tokenId = System.identityHashCode(view)
              val builder = StringBuilder("(function(){try{if(!(window.UXCamWebViewAgent&&window.UXCamWebViewAgent.protocol>=6)){return 0;}window.UXCamWebViewAgent.start(")
              val token = if (tokenId == 0) "" else WebViewIdRegistry.getTokenFor(tokenId)
              val options = StringBuilder("{\"occludeAll\":").append(occludeAll)
                .append(if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) ",\"diag\":true" else "")
              val tokenPart = if (token.length == 0) "" else ",\"tok\":\"" + token + "\""
              val script = builder.append(options.append(tokenPart).append('}').toString())
                .append(");window.UXCamWebViewAgent.measureNow&&window.UXCamWebViewAgent.measureNow();return 1;}catch(e){return 0;}})();")
                .toString()
              PrefixVariant.evaluateJs(view, script, measureCallback)
            }
          } else if (clock() >= current.deadlineMs) {
            pollBootstrap(injector, view, occludeAll, url, diagnostics)
          } else {
            // The probe script answers 1 when a bridge object is present and 0 otherwise.
            val bridgeCheck = BridgeCheckCallback(this, view, current, diagnostics, id, url)
            PrefixVariant.evaluateJs(
              view,
              "(function(){try{return (function(){var b=window.UXCamNative;if(b&&b.onWebViewStampFrame){return b;}b=window.UXCam;if(b&&b.onWebViewStampFrame){return b;}return null;})()?1:0;}catch(e){return 0;}})();",
              bridgeCheck
            )
          }
        }
      }
    } catch (e: Throwable) {
      // Ignore
    }
  }

  // Re-bootstraps the agent with a doubling poll interval capped at 5 seconds.
  fun pollBootstrap(
    injector: PrefixVariant,
    view: WebView,
    occludeAll: Boolean,
    url: String?,
    diagnostics: Boolean
  ) {
    val previous = stamps[view]
    // The interval comes from the previous state, or 500 ms when none is stored.
    val pollMs = if (previous != null) previous.nextPollMs else 500L
    val manager = RideOfferUtil.getInstance()
    val id = System.identityHashCode(view)
    // Example: the interval runs 500, 1000, 2000, 4000 ms, then 8000 is capped to 5000 and it
    // stays there.
    val doubled = pollMs * 2
    val state = FrameLockState(
      url,
      manager.getStateHolder().getEntryVersion(id),
      false,
      deadlineMs = clock() + pollMs,
      nextPollMs = if (doubled > 5000L) 5000L else doubled
    )
    stamps[view] = state
    val pollCallback = PollInstallCallback(this, manager, view, state, url, diagnostics, id, occludeAll)
    WebViewIdRegistry.track(view)
    val tokenId = System.identityHashCode(view)
    // Unlike bootstrapAgent, this skips the bridge check, starts the agent only when it offers
    // pendingPayload, and marks the options as polled.
    val builder = StringBuilder("(function(){try{if(window.UXCamWebViewAgent&&!(window.UXCamWebViewAgent.protocol>=6)){try{window.UXCamWebViewAgent.stop&&window.UXCamWebViewAgent.stop();}catch(e){}window.UXCamWebViewAgent=null;}if(!window.UXCamWebViewAgent){")
      .append(injector.text)
      .append("}if(!(window.UXCamWebViewAgent&&window.UXCamWebViewAgent.pendingPayload)){return 0;}window.UXCamWebViewAgent.start(")
    val token = if (tokenId == 0) "" else WebViewIdRegistry.getTokenFor(tokenId)
    val options = StringBuilder("{\"occludeAll\":").append(occludeAll).append(",\"polled\":true")
      .append(if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) ",\"diag\":true" else "")
      .append(if (token.length != 0) ",\"tok\":\"" + token + "\"" else "")
      .append('}')
      .toString()
    val script = builder.append(options)
      .append(");window.UXCamWebViewAgent.repush&&window.UXCamWebViewAgent.repush();return 1;}catch(e){return 0;}})();")
      .toString()
    // The install callback takes whether the agent started.
    PrefixVariant.evaluateJs(view, script, object : Callback2 {
      // Any result other than the string "1", including null, is passed on as false.
      override fun invoke(result: Any?): Any? = pollCallback.invoke(result == "1")
    })
  }

  // True while the state is still the one stored for this view, document and entry version.
  fun isStateCurrent(manager: OcclusionManager, view: WebView, state: FrameLockState?): Boolean {
    try {
      // The manager must still be the current singleton, and the state is compared with the stored
      // one by reference; any exception counts as not current.
      if (manager === RideOfferUtil.getInstance() &&
        state != null &&
        stamps[view] === state &&
        view.url == state.url &&
        manager.getStateHolder().getEntryVersion(System.identityHashCode(view)) == state.version
      ) {
        return true
      }
    } catch (e: Throwable) {
      // Ignore
    }
    return false
  }

  /**
   * Asks for a repush first. If the state is still current, it runs measureNow on an agent
   * offering pendingPayload and routes the script's answer to one of two callbacks.
   */
  fun pollPendingPayload(
    manager: OcclusionManager,
    injector: PrefixVariant,
    view: WebView,
    occludeAll: Boolean,
    url: String?,
    diagnostics: Boolean,
    state: FrameLockState
  ) {
    val id = System.identityHashCode(view)
    val store = manager.getStateHolder()
    requestRepush(manager, injector, view, url, diagnostics, null)
    if (!isStateCurrent(manager, view, state)) {
      return
    }
    val payloadCallback = PayloadCallback(this, manager, view, state, diagnostics, id, url, store, injector)
    val measureCallback = MeasureNowCallback(this, manager, view, state, url, diagnostics, 1)
    WebViewIdRegistry.track(view)
    val tokenId = System.identityHashCode(view)
    val builder = StringBuilder("(function(){try{var a=window.UXCamWebViewAgent;if(!(a&&a.protocol>=6&&a.pendingPayload)){return 0;}a.start(")
    val token = if (tokenId == 0) "" else WebViewIdRegistry.getTokenFor(tokenId)
    val options = StringBuilder("{\"occludeAll\":").append(occludeAll).append(",\"polled\":true")
      .append(if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) ",\"diag\":true" else "")
      .append(if (token.length != 0) ",\"tok\":\"" + token + "\"" else "")
      .append('}')
      .toString()
    val script = builder.append(options)
      .append(");a.measureNow&&a.measureNow();var p=a.pendingPayload();return p?p:1;}catch(e){return 0;}})();")
      .toString()
    // The script answers 0 or 1 unless a pending payload is available.
    PrefixVariant.evaluateJs(view, script, object : Callback2 {
      // Only the exact strings "0" and "1" go to the measure callback; any other result, including
      // null, goes to the payload callback.
      override fun invoke(result: Any?): Any? =
        if (result == "0" || result == "1") {
          measureCallback.invoke(result)
        } else {
          payloadCallback.invoke(result)
        }
    })
  }

  // Waits for fresh frames; on timeout falls back to the last cached frame of each WebView.
  suspend fun awaitFrames(
    activity: Activity,
    roots: ArrayList<View>,
    occludeAll: Boolean,
    timeoutMs: Long
  ): List<WebViewOcclusionFrame> {
    // On timeout, withTimeoutOrNull cancels the scan and yields null.
    val frames = withTimeoutOrNull(timeoutMs) {
      scanOcclusionViews(roots, this@OcclusionHelper, activity, occludeAll) as List<WebViewOcclusionFrame>
    }
    // Only a timeout uses the cache; a scan that finishes with an empty list returns it unchanged.
    if (frames == null) {
      val webViews = ArrayList<WebView>()
      for (root in roots) {
        ScreenUtils.collectWebViews(root, webViews as ArrayList<View>)
      }
      val cached = ArrayList<WebViewOcclusionFrame>()
      for (webView in webViews) {
        val id = System.identityHashCode(webView)
        val cache = resultCache
        val last = if (cache != null) cache.lastResult(id) else null
        // Each cached frame is copied before it is returned; views with no cached result are left
        // out.
        val frame = if (last != null) WebViewOcclusionFrame.copyOf(last) else null
        if (frame != null) {
          cached.add(frame)
        }
      }
      return cached
    }
    return frames
  }

  fun scan(activity: Activity, root: View, occludeAll: () -> Boolean, onlyStale: Boolean) {
    // Does nothing unless the marker-based occlusion flag is on, and swallows every exception.
    if (FeatureFlags.isEnabled("marker_based_occlusion")) {
      try {
        val webViews = ArrayList<WebView>()
        ScreenUtils.collectWebViews(root, webViews as ArrayList<View>)
        if (!webViews.isEmpty()) {
          // onlyStale keeps only views with no stamp or a stamp whose version differs from the
          // store's; for example, a stamp at version 3 with the store at 4 is kept.
          if (onlyStale) {
            val store = RideOfferUtil.getInstance().getStateHolder()
            webViews.retainAll { webView ->
              val state = stamps[webView]
              state == null || state.version != store.getEntryVersion(System.identityHashCode(webView))
            }
            if (webViews.isEmpty()) {
              return
            }
          }
          // occludeAll is evaluated once per scan, and only when some views remain.
          injectAll(activity, webViews, occludeAll())
        }
      } catch (e: Throwable) {
        // Ignore
      }
    }
  }

  companion object {
    private const val MAX_CHANGE_EVENT_SAMPLES: Int = 256
    private const val MIN_BURST_SAMPLES: Int = 2

    @JvmStatic
    fun unionRects(state: ArrayList<RectF>): RectF {
      if (state.isEmpty()) {
        return RectF()
      }
      // Starting from the extreme float values lets the first rect set every bound.
      var left = Float.MAX_VALUE
      var top = Float.MAX_VALUE
      var right = -Float.MAX_VALUE
      var bottom = -Float.MAX_VALUE
      for (rect in state) {
        left = min(left, rect.left)
        top = min(top, rect.top)
        right = max(right, rect.right)
        bottom = max(bottom, rect.bottom)
      }
      return RectF(left, top, right, bottom)
    }

    // Returns true when JavaScript is disabled, marking the view as answered with no content.
    @JvmStatic
    fun handleJsDisabled(
      manager: OcclusionManager,
      view: WebView,
      url: String?,
      diagnostics: Boolean
    ): Boolean {
      // If the settings cannot be read, the method returns false and injectAll treats the view as
      // enabled.
      val javaScriptEnabled = try {
        view.settings.javaScriptEnabled
      } catch (e: Throwable) {
        return false
      }
      if (javaScriptEnabled) {
        // An enabled view has JS_ENABLED recorded on every call.
        manager.getStateHolder().updateEntry(System.identityHashCode(view), SwitchFunction.JS_ENABLED)
        return false
      }
      val id = System.identityHashCode(view)
      // answered is read before the updates, so the log line appears only when the view was not
      // already answered.
      val agentState = manager.getStateHolder().agentStates[id]
      val answered = agentState != null && agentState.answered
      // JS_DISABLED is recorded before ANSWERED_EMPTY.
      manager.getStateHolder().updateEntry(id, SwitchFunction.JS_DISABLED)
      manager.getStateHolder().updateEntry(id, SwitchFunction.ANSWERED_EMPTY)
      if (diagnostics && !answered) {
        val msg = "INJECT wv="
          .plus(id)
          .plus(" JS-DISABLED url=")
          .plus(url ?: "-")
          .plus(" no agent and no scan are possible here; treated as answered-empty")
        Log.d("UXCam-FrameLock", msg)
      }
      return true
    }
  }
}
