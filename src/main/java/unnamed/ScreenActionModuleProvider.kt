/*
 * Returns one value taken from or built around a SessionTracker each time it is invoked, with
 * caseId choosing which. Most cases read a tracker member directly. Cases 0 and 4 repeat each
 * other, as do 3 and 5; case 7 repeats case 1 but catches failures. The else branch builds a
 * ScreenActionModule once and caches it on the tracker's screenActionModule factory. It adds
 * Compose providers by reflection only when ComposeDetector reports Compose, then wraps the module
 * in a TouchGestureListener. Later calls reuse the cached module, but each call returns a new
 * listener.
 */
package unnamed

import com.uxcam.screenaction.log.Verbose

/**
 * Lazy initializers of [SessionTracker], selected by [caseId].
 */
class ScreenActionModuleProvider(
    val tracker: SessionTracker,
    val caseId: Int
) : () -> Any? {

    /** The tracker, under the name the providers' users read it by. */
    @JvmField
    val module: SessionTracker = tracker

    /**
     * Any caseId outside 0 to 10, negative values included, falls through to the else branch that
     * builds the module.
     */
    override fun invoke(): Any? {
        return when (caseId) {
            0 -> SessionTracker.getApplication(tracker)
            1 -> tracker.getFrameHandler().sessionStopper.value
            2 -> tracker.eventConfig
            3 -> tracker.clock().now()
            4 -> SessionTracker.getApplication(tracker)
            5 -> tracker.clock().now()
            6 -> tracker.getSettings().enabled
            // If reading the stopper throws an Exception, this returns null instead of passing the
            // exception to the caller the way case 1 does.
            7 -> try {
                tracker.getFrameHandler().sessionStopper.value
            } catch (e: Exception) {
                null
            }
            8 -> tracker
            // A new IntervalConfig is built on each call from the current captureInterval, so a
            // changed flag is picked up on the next call.
            9 -> IntervalConfig(tracker.settingsFlags.captureInterval)
            // Reading gestureListenerLazy.value here may run that lazy's own initializer before
            // the loop is built.
            10 -> CaptureLoop(tracker.screenActionModule.getScheduler(), tracker.gestureListenerLazy.value as IntervalConfig, tracker.getConfigState())
            else -> {
                // Builds the screen action module once, attaching the Compose
                // providers when Compose is available.
                val factory = tracker.screenActionModule
                // Once module is set, every later call skips the build and only wraps the cached
                // module.
                if (factory.module == null) {
                    if (factory.collector == null) {
                        // An existing collector on the factory is kept, so only a missing one is
                        // replaced with a fresh instance.
                        factory.collector = ScreenActionCollector()
                    }
                    val collector = factory.collector!!
                    // Without Compose, neither provider is created and only a debug line is
                    // logged, so the module is built with no Compose support.
                    if (!ComposeDetector.isAvailable) {
                        val tag = Verbose.LogTag.DEFAULT
                        // Logging needs both flags on, and an exception from the logger is printed
                        // instead of rethrown, so a logging failure cannot stop the build.
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.logInternal(
                                    "ScreenActionModule Compose not available - Compose screen action tracking disabled",
                                    Verbose.LogLevel.DEBUG,
                                    tag
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    } else if (factory.composeScreenActionProvider == null) {
                        // Every failure becomes null, so the module still builds without Compose
                        // tracking. NoClassDefFoundError is an Error and not an Exception, so it
                        // needs its own catch before the general clause. A failing constructor
                        // arrives wrapped by reflection and is caught by the Exception clause.
                        factory.composeScreenActionProvider = try {
                            ComposeScreenActionProvider::class.java.getConstructor().newInstance()
                        } catch (e: ClassNotFoundException) {
                            val tag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "ScreenActionModule $e RadiographyFork class not found - Compose tracking unavailable",
                                        Verbose.LogLevel.WARNING,
                                        tag
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }
                            }
                            null
                        } catch (e: NoClassDefFoundError) {
                            val tag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "ScreenActionModule $e Compose classes not available - Compose tracking disabled",
                                        Verbose.LogLevel.WARNING,
                                        tag
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }
                            }
                            null
                        } catch (e: Exception) {
                            val tag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "ScreenActionModule $e Failed to instantiate RadiographyFork",
                                        Verbose.LogLevel.ERROR,
                                        tag
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }
                            }
                            null
                        }
                    }
                    // This is checked apart from the screen action provider branch, so the roots
                    // provider is still tried when that provider was already set or came back
                    // null.
                    if (ComposeDetector.isAvailable && factory.composeRootsProvider == null) {
                        factory.composeRootsProvider = try {
                            ComposeRootsProvider::class.java.getConstructor().newInstance()
                        } catch (e: ClassNotFoundException) {
                            val tag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "ScreenActionModule $e ComposeRootsProviderImpl class not found",
                                        Verbose.LogLevel.WARNING,
                                        tag
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }
                            }
                            null
                        } catch (e: NoClassDefFoundError) {
                            val tag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "ScreenActionModule $e Compose classes not available for roots provider",
                                        Verbose.LogLevel.WARNING,
                                        tag
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }
                            }
                            null
                        } catch (e: Exception) {
                            val tag = Verbose.LogTag.DEFAULT
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.logInternal(
                                        "ScreenActionModule $e Failed to instantiate ComposeRootsProviderImpl",
                                        Verbose.LogLevel.ERROR,
                                        tag
                                    )
                                } catch (e1: Exception) {
                                    e1.printStackTrace()
                                }
                            }
                            null
                        }
                    }
                    // The module is built from the collector alone, and the providers stay only on
                    // the factory.
                    factory.module = ScreenActionModule(collector)
                }
                // The value cannot be null here, because it either existed before or was just
                // assigned.
                val module = factory.module!!
                // A fresh listener is made on every call, pairing the shared module with the
                // tracker's current screen action config.
                TouchGestureListener(module, tracker.getScreenActionConfig())
            }
        }
    }
}
