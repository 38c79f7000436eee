/*
 * Masks private content directly on a captured frame's bitmap and returns a result carrying the
 * elapsed time and a degraded flag. DOM snapshots whose orientation differs from the bitmap are
 * discarded. DomDraw frames and one kind of overlay occlusion return early; otherwise the drawing
 * passes run in a fixed order, so each later mask lies over the earlier ones. Web content
 * protection is then resolved, and a diagnostic is published when web regions were involved.
 * Stretch totals go into process-wide atomic counters, and any exception falls back to covering
 * all web views.
 */
package unnamed

import android.graphics.Canvas
import android.util.Log
import com.uxcam.screenshot.model.UXCamOverlay
import com.uxcam.screenshot.model.ViewOcclusionStyle

suspend fun OcclusionRenderer.renderOcclusionFrame(
    request: ResolvedFrame?,
    context: CaptureOptions,
    frameResult: CaptureResult3,
    usedMarkerFastPath: Boolean,
    highRiskFrame: Boolean
): OcclusionOutcome {
    // Drop the DOM snapshot when it was taken in the other orientation
    // than the captured bitmap.
    val domForFrame = request?.dom?.takeIf { snap ->
        !(snap.viewportWidth > 0f && snap.viewportHeight > 0f &&
            (snap.viewportWidth > snap.viewportHeight) != (frameResult.bitmap.width > frameResult.bitmap.height))
    }
    // Screen-specific keys are searched before the global ones, so a per-screen occlusion takes
    // precedence.
    val viewIds = context.occlusionKeys()
    // The timer starts before any drawing, so every returned elapsed time, the failure path's
    // included, covers all passes.
    val sw = ElapsedTimer()
    var frame = frameResult
    try {
        var frameDom = frame.dom
        // Example: a 1080x1920 portrait viewport against a 2400x1080 landscape bitmap is a
        // mismatch. A viewport with any zero dimension skips the check and keeps the snapshot.
        val orientationMismatch = frameDom != null && frameDom.viewportWidth > 0f && frameDom.viewportHeight > 0f &&
            (frameDom.viewportWidth > frameDom.viewportHeight) != (frame.bitmap.width > frame.bitmap.height)
        if (orientationMismatch) {
            // Clearing dom on the copy keeps the mismatched snapshot out of the returned result.
            frame = frame.copy(dom = null)
        }
        if (orientationMismatch) {
            frameDom = null
        }
        // DomDraw frames are filled with solid red instead of being occluded.
        if (frame.meta.drawMode == "DomDraw" && !frame.meta.skipWebViewPasses) {
            val bitmap = frame.bitmap
            try {
                bitmap.eraseColor(-65536)
            } catch (t: Throwable) {
                try {
                    Canvas(bitmap).drawColor(-65536)
                } catch (ignored: Throwable) {
                }
            }
            // Returning here skips every masking pass, the secure-window blackout included, and
            // reports the frame as not degraded.
            return OcclusionRenderer.buildResult(frame, sw.elapsedMillis(), false)
        }
        val liveCanvas = Canvas(frame.bitmap)
        // The first non-null lookup wins; a lookup that throws counts as no match and the search
        // goes on.
        val overlayOcclusion = viewIds.firstNotNullOfOrNull { id ->
            try {
                occlusionLookup.occlusionFor(id)
            } catch (e: Exception) {
                null
            }
        } ?: globalOcclusionKeys().firstNotNullOfOrNull { id ->
            try {
                occlusionLookup.occlusionFor(id)
            } catch (e: Exception) {
                null
            }
        }
        // This overlay kind replaces all other passes: it is applied alone and the frame is
        // returned as not degraded.
        if (overlayOcclusion is UXCamOverlay) {
            applyOcclusion(liveCanvas, frame.bitmap, overlayOcclusion, context.activity)
            return OcclusionRenderer.buildResult(frame, sw.elapsedMillis(), false)
        }
        // The marker pipeline runs only when both flags are on and web view passes are not
        // skipped. A null marker sends later steps to element groups instead.
        val marker = if (!frame.meta.skipWebViewPasses &&
            FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled") &&
            FeatureFlags.isEnabled("marker_based_occlusion")
        ) {
            markerPipeline.resolve(request, frameDom, usedMarkerFastPath, highRiskFrame)
        } else null
        val stats = Counter()
        val viewStyle = (settings as OcclusionSettings).style == ViewOcclusionStyle.BLUR
        // A list exists only when deferred drawing is enabled; earlier passes gather xrefs into
        // it, and those are drawn after the fallback pass.
        val bottomPinnedXrefs = if (!deferredDrawingDisabled) ArrayList<String>() else null
        drawViewOcclusions(liveCanvas, context, frame, domForFrame, stats, bottomPinnedXrefs, viewStyle)
        val layers = context.layerTree
        if (layers != null) {
            drawLayerOcclusions(liveCanvas, context, layers, frame.meta.drawMode, bottomPinnedXrefs, viewStyle)
        }
        drawViewMasks(liveCanvas, context, frame)
        drawWindowMasks(liveCanvas, context, frame)
        val domFallbackRects = domForFrame?.fallbackRects?.takeIf { it.isNotEmpty() }
        // Bottom-pinned xrefs reach the fallback pass only in blur style; other styles pass null.
        drawDomFallback(liveCanvas, context, frame, domFallbackRects, stats, if (viewStyle) bottomPinnedXrefs else null)
        if (!bottomPinnedXrefs.isNullOrEmpty()) {
            drawDeferred(liveCanvas, context, frame, bottomPinnedXrefs)
        }
        // Groups come from domForFrame when it has any, otherwise from frameDom. They are null
        // whenever a marker result exists.
        val elementGroups = if (!frame.meta.skipWebViewPasses && marker == null &&
            FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")
        ) {
            (domForFrame?.takeIf { !it.elementGroups.isNullOrEmpty() } ?: frameDom)?.elementGroups
        } else null
        if (FeatureFlags.isEnabled("webview_occlusion_new_pipeline_enabled")) {
            if (marker != null) {
                // Remapped rects add to the stats counter that later drives the stretched-frame
                // totals.
                stats.value += marker.remappedCount
                drawWebViewRegions(liveCanvas, context, frame, marker.groups, request?.frameId)
            } else {
                drawWebViewRegions(liveCanvas, context, frame, elementGroups, null)
            }
        }
        // Any other overlay occlusion is drawn after the view and web passes, on top of them.
        if (overlayOcclusion != null) {
            applyOcclusion(liveCanvas, frame.bitmap, overlayOcclusion, context.activity)
        }
        // Windows flagged FLAG_SECURE are blacked out.
        try {
            if ((context.activity.window.attributes.flags and 0x2000) != 0) {
                liveCanvas.drawColor(-16777216)
            }
        } catch (e: Exception) {
        }
        if (options.maskSystemUi) {
            drawSystemUiMasks(liveCanvas, context, frame)
        }
        val boxes = (marker?.groups ?: elementGroups ?: emptyList()).flatMap { it.rects }
        val report = CoverageReport()
        // Full cover is used when the marker demands it or when covering element boxes fails.
        // Otherwise protection counts as applied when there are no cover rects, or when the band
        // cover succeeds.
        val protectionApplied = if (marker != null && marker.needsFullCover) {
            coverAllWebViews(context, frame, report)
        } else if (!coverElementBoxes(liveCanvas, context, frame, boxes, report)) {
            coverAllWebViews(context, frame, report)
        } else {
            val coverRects = marker?.coverRects ?: nl.S(elementGroups ?: emptyList())
            coverRects.isEmpty() || coverWebViewBands(liveCanvas, context, frame, coverRects, report)
        }
        val refusedWebContent = marker != null && marker.withheld
        val degraded = !protectionApplied || refusedWebContent
        val maskedRegions = marker?.maskedRegions
        if (!maskedRegions.isNullOrEmpty() || !elementGroups.isNullOrEmpty()) {
            // WITHHELD outranks PROTECTION_FAILED. With no cover rects, any boxes give
            // BOUNDED_UNCERTAINTY and none give PRECISE. Example: no marker, element groups with
            // rects, no cover rects and protection applied gives BOUNDED_UNCERTAINTY.
            val reason = when {
                refusedWebContent -> "WITHHELD"
                degraded -> "PROTECTION_FAILED"
                marker?.coverRects.isNullOrEmpty() && nl.S(elementGroups ?: emptyList()).isEmpty() ->
                    if (boxes.isNotEmpty()) "BOUNDED_UNCERTAINTY" else "PRECISE"
                else -> "WEBVIEW_COVER"
            }
            // The marker's estimate wins; otherwise PRECISE maps to NONE, WEBVIEW_COVER to
            // VIEWPORT_COVER, and any other reason is kept as is.
            val est = marker?.estimate?.name ?: when (reason) {
                "PRECISE" -> "NONE"
                "WEBVIEW_COVER" -> "VIEWPORT_COVER"
                else -> reason
            }
            val diag = report.toDiagnostic(
                reason,
                est,
                frame.bitmap.width,
                frame.bitmap.height,
                frame.meta.screenInfo,
                marker?.summary()
            )
            diagnostics.publish(diag)
        }
        val rects = stats.value
        // The shared counters grow only for frames with remapped rects, and each update is atomic,
        // so concurrent captures do not lose counts.
        if (rects > 0) {
            val frames = OcclusionStats.stretchedFrames
            frames.incrementAndGet()
            val total = OcclusionStats.stretchedRects
            total.addAndGet(rects.toLong())
            if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
                val totals = "frames=${frames.get()} rects=${total.get()}"
                val reason = "STRETCH remappedRects=${stats.value} totals=$totals"
                Log.d("UXCam-FrameLock", "SKIP $reason")
            }
        }
        return OcclusionRenderer.buildResult(frame, sw.elapsedMillis(), degraded)
    } catch (e: Exception) {
        // Any failure falls back to covering all web views.
        val elapsed = sw.elapsedMillis()
        // Here the report is null and the result is not marked degraded, even though the passes
        // before the failure may be incomplete.
        coverAllWebViews(context, frame, null)
        return OcclusionRenderer.buildResult(frame, elapsed, false)
    }
}
