/*
 * Acts as a provider chosen by an integer kind. Kind 0 builds the capture settings for the current
 * device once and caches them on the handler. Kinds 1 to 3 wrap the holder's processor in a new
 * helper object, and any other kind yields a new SafeDeviceData. The settings path reads display
 * metrics, activity-manager memory figures, the handler's capture-mode flags and the overrides
 * map. It combines them into a bitmap size limit, a render strategy, a quirk list and performance
 * tuning. Later kind-0 calls return the cached object without reading the device again.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.util.Size
import kotlin.math.max
import kotlin.math.min

/**
 * The kind is fixed for the instance, so each factory always produces the same sort of object.
 * Holder fields are cast on every call, so a holder whose fields hold other types fails with
 * ClassCastException when invoke runs.
 */
class CaptureFactory(private val holder: RectCounterHolder, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val captureHandler = holder.handler as ExistingUploadHandler
                @Suppress("UNCHECKED_CAST")
                val overrides = captureHandler.overrides as LinkedHashMap<String, Any>
                val safeContext = captureHandler.context as Context
                var settings = captureHandler.cachedSettings as CaptureSettings?
                // The device configuration is built once and cached on the handler
                if (settings == null) {
                    val displayMetrics = safeContext.resources.displayMetrics
                    val activityManager = safeContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val memoryInfo = ActivityManager.MemoryInfo()
                    activityManager.getMemoryInfo(memoryInfo)
                    val totalMemoryMb = memoryInfo.totalMem / 1048576
                    val density = displayMetrics.density
                    val screenSize = Size(displayMetrics.widthPixels, displayMetrics.heightPixels)

                    val preferPixelCopy = captureHandler.usesPixelCopy()
                    // getOrPut puts false into the shared overrides map when the key is absent, so
                    // this read also writes the default back. The strategy choice below repeats
                    // the lookup and sees that entry.
                    val supportsSurfaceControl = overrides.getOrPut("surfacecontrol") { false } as Boolean
                    val deferredCopy = captureHandler.usesDeferredCopy()

                    // Max bitmap size scales with the screen resolution, capped at twice the screen dimensions
                    val safeMaxBitmapSize = try {
                        val currentDisplayMetrics = safeContext.resources.displayMetrics
                        var baseSize = 4096
                        // If reading the metrics here throws, baseSize stays 4096 and the outer
                        // block still clamps it to twice each screen side.
                        try {
                            val metrics = safeContext.resources.displayMetrics
                            val screenMax = max(metrics.widthPixels, metrics.heightPixels)
                            // Picks a tier by the longer screen side, then raises it to twice that
                            // side if that is larger. For example, a 1080x2400 screen gives tier
                            // 4096, which is raised to 4800, so the final Size is (min(4800,
                            // 2160), min(4800, 4800)) = 2160x4800.
                            baseSize = when {
                                screenMax >= 3000 -> 8192
                                screenMax >= 2000 -> 4096
                                screenMax >= 1500 -> 2048
                                else -> 1024
                            }
                            val doubled = screenMax * 2
                            if (baseSize < doubled) {
                                baseSize = doubled
                            }
                        } catch (e: Exception) {
                        }
                        Size(
                            min(baseSize, currentDisplayMetrics.widthPixels * 2),
                            min(baseSize, currentDisplayMetrics.heightPixels * 2)
                        )
                    } catch (e: Exception) {
                        // Used when even the outer metrics read throws.
                        Size(4096, 4096)
                    }

                    // The order sets precedence: pixel copy wins over the surfacecontrol override,
                    // and legacy drawing is chosen only when neither applies.
                    val calculatedSafeStrategy = when {
                        captureHandler.usesPixelCopy() -> RenderStrategy.PIXEL_COPY
                        overrides.getOrPut("surfacecontrol") { false } as Boolean -> RenderStrategy.SURFACE_CONTROL_EXPERIMENTAL
                        else -> RenderStrategy.LEGACY_DRAW
                    }

                    // Quirks accumulate in order. The manufacturer branches form one else-if
                    // chain, so at most one manufacturer block adds entries, while the version,
                    // memory and chipset checks below run for every device.
                    val deviceQuirks = ArrayList<DeviceQuirk>()
                    val deviceManufacturer = Build.MANUFACTURER

                    // Samsung-specific detection
                    if (deviceManufacturer.equals("samsung", ignoreCase = true)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            deviceQuirks.add(DeviceQuirk.SAMSUNG_HARDWARE_LAYER_ISSUE)
                        }
                        if (Build.MODEL.lowercase().contains("galaxy")) {
                            deviceQuirks.add(DeviceQuirk.SAMSUNG_PIXELCOPY_DELAY)
                        }
                    }
                    // Google Pixel detection
                    else if (deviceManufacturer.equals("Google", ignoreCase = true) && Build.MODEL.contains("Pixel", ignoreCase = true)) {
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                            deviceQuirks.add(DeviceQuirk.PIXEL_COPY_TIMEOUT)
                        }
                    }
                    // Xiaomi detection
                    else if (deviceManufacturer.lowercase() in listOf("xiaomi", "redmi", "poco")) {
                        deviceQuirks.add(DeviceQuirk.XIAOMI_SCREENSHOT_RESTRICTION)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            deviceQuirks.add(DeviceQuirk.MIUI_PERMISSION_OVERLAY)
                        }
                    }
                    // Huawei detection
                    else if (deviceManufacturer.equals("HUAWEI", ignoreCase = true)) {
                        deviceQuirks.add(DeviceQuirk.HUAWEI_GPU_RENDERING_ISSUE)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            deviceQuirks.add(DeviceQuirk.EMUI_SECURE_WINDOW)
                        }
                    }
                    // OnePlus detection
                    else if (deviceManufacturer.equals("OnePlus", ignoreCase = true)) {
                        deviceQuirks.add(DeviceQuirk.ONEPLUS_CANVAS_CORRUPTION)
                    }
                    // OPPO/Realme/Vivo detection
                    else if (deviceManufacturer.lowercase() in listOf("oppo", "realme", "vivo")) {
                        deviceQuirks.add(DeviceQuirk.COLOR_OS_OVERLAY_RESTRICTION)
                    }

                    // Android version specific quirks
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        deviceQuirks.add(DeviceQuirk.COMPOSE_RENDERING_DELAY)
                    }
                    // This sits outside the manufacturer chain, so a device matching the first
                    // branch at API 28 or lower gets both this quirk and the hardware-layer quirk.
                    if (deviceManufacturer.equals("samsung", ignoreCase = true) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        deviceQuirks.add(DeviceQuirk.SURFACE_VIEW_CAPTURE_FAILURE)
                    }

                    // Memory-related quirks
                    val memoryActivityManager = safeContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // A low-RAM device passes both this check and the next, so it receives both
                    // memory quirks.
                    if (memoryActivityManager.isLowRamDevice || memoryActivityManager.memoryClass < 128) {
                        deviceQuirks.add(DeviceQuirk.HIGH_MEMORY_PRESSURE)
                    }

                    if ((safeContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice) {
                        deviceQuirks.add(DeviceQuirk.LOW_RAM_DEVICE)
                    }

                    // MediaTek detection via hardware and board names
                    try {
                        val hardware = Build.HARDWARE.lowercase()
                        val board = Build.BOARD.lowercase()
                        // Plain substring match on the lowercased names, so any occurrence of "mt"
                        // qualifies.
                        if (hardware.contains("mt") || board.contains("mt") ||
                            hardware.contains("mediatek") || board.contains("mediatek")) {
                            deviceQuirks.add(DeviceQuirk.MEDIATEK_BITMAP_ALLOCATION)
                        }
                    } catch (e: Exception) {
                        // Ignore if we can't access build properties
                    }

                    // Android version specific quirks
                    when (Build.VERSION.SDK_INT) {
                        // Only exact API levels match, so at most one of these is added. API 31
                        // also got the rendering-delay quirk above.
                        Build.VERSION_CODES.O -> {
                            deviceQuirks.add(DeviceQuirk.ANDROID_O_PIXELCOPY_BUGS)
                        }
                        Build.VERSION_CODES.Q -> {
                            deviceQuirks.add(DeviceQuirk.ANDROID_Q_SCOPED_STORAGE)
                        }
                        Build.VERSION_CODES.R, Build.VERSION_CODES.S -> {
                            deviceQuirks.add(DeviceQuirk.ANDROID_R_PRIVACY_CHANGES)
                        }
                    }

                    // Performance tuning derived from the capture mode and the memory class
                    val tuningActivityManager = safeContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val safeAvailableMemory = tuningActivityManager.memoryClass
                    val safeIsLowRamDevice = tuningActivityManager.isLowRamDevice
                    // Follows the same precedence as the strategy: pixel copy first, then deferred
                    // copy.
                    val frameInterval = when {
                        captureHandler.usesPixelCopy() -> 25L
                        captureHandler.usesDeferredCopy() -> 35L
                        else -> 60L
                    }
                    // For example, memoryClass 192 on a normal device gives a limit of 15, and the
                    // threshold below is min(192/4, 50) = 48. From 200 upward the threshold stays
                    // at 50.
                    val frameRateLimit = when {
                        safeIsLowRamDevice -> 10f
                        safeAvailableMemory < 128 -> 12f
                        safeAvailableMemory < 256 -> 15f
                        else -> 20f
                    }
                    val memoryWarningThreshold = min(safeAvailableMemory / 4, 50)
                    val captureQuality = if (captureHandler.usesDeferredCopy()) 25f else 45f

                    // The fourth argument is true only when the device is not flagged low-RAM.
                    val performanceTuning = CaptureTuning(
                        frameInterval,
                        memoryWarningThreshold,
                        captureQuality,
                        !safeIsLowRamDevice,
                        frameRateLimit
                    )

                    settings = CaptureSettings(
                        preferPixelCopy,
                        supportsSurfaceControl,
                        deferredCopy,
                        safeMaxBitmapSize,
                        calculatedSafeStrategy,
                        deviceQuirks,
                        performanceTuning
                    )
                    captureHandler.cachedSettings = settings
                }
                settings
            }
            // Each call constructs a new object around the holder's processor. Kind 3 also passes
            // the holder's budget.
            1 -> BitmapUtils(holder.processor as BitmapProcessor)
            2 -> CaptureExecutor(holder.processor as BitmapProcessor)
            3 -> OverlayCapturer(holder.processor as BitmapProcessor, holder.budget as CaptureConfig2)
            else -> SafeDeviceData()
        }
    }
}
