/*
 * Adds an observer built from the session repository to the process-wide lifecycle. On the main
 * thread it is registered at once; from any other thread the work is posted to the main looper. A
 * small logging helper, gated by the Verbose flags, reports each step.
 */
@file:JvmName("ProcessLifecycleInitializer")

package com.uxcam.start

import unnamed.AppInBackgroundObserver

import android.os.Handler

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner

import com.uxcam.screenaction.log.Verbose

import unnamed.ObserverRegistrationRunnable

import unnamed.Repository as SessionRepository

fun registerObserver(sessionRepository: SessionRepository) {
    val currentThread = Thread.currentThread()
    // myLooper() returns null on a thread with no looper, so such threads also count as off-main
    // and take the posting path.
    val isMainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper()
    log { "ProcessLifecycleInit [OBSERVER_REG] registerObserver() called from thread: ${currentThread.name}, isMainThread: $isMainThread" }
    log { "Attempting to register AppInBackgroundObserver" }

    if (isMainThread) {
        try {
            log { "ProcessLifecycleInit [OBSERVER_REG] On Main thread, registering observer synchronously" }
            // Register on Main thread synchronously
            val processLifecycleOwner = ProcessLifecycleOwner.get()
            log { "ProcessLifecycleInit [OBSERVER_REG] Got ProcessLifecycleOwner: $processLifecycleOwner" }

            val lifecycle: Lifecycle = processLifecycleOwner.lifecycle
            // The cast assumes the process lifecycle is a LifecycleRegistry so its current state
            // can be read; any other type throws ClassCastException, which the catch below logs
            // and rethrows.
            val lifecycleRegistry = lifecycle as LifecycleRegistry
            log { "ProcessLifecycleInit[OBSERVER_REG] Got lifecycle: $lifecycle, current state: ${lifecycleRegistry.currentState}" }

            val observer = AppInBackgroundObserver(sessionRepository)
            log { "ProcessLifecycleInit [OBSERVER_REG] Created observer: $observer" }

            // LifecycleRegistry expects addObserver to be called on the main thread, which is why
            // this branch runs only when isMainThread is true.
            lifecycle.addObserver(observer)
            log { "ProcessLifecycleInit [OBSERVER_REG] ✓ Observer registered successfully (synchronous)" }
            log { "AppInBackgroundObserver registered successfully" }

            // Check if ProcessLifecycleOwner is in healthy state
            val isInitialized = lifecycleRegistry.currentState == Lifecycle.State.INITIALIZED
            // The observer is already added at this point, so this check only decides which
            // diagnostic is logged; an INITIALIZED state does not undo the registration.
            if (isInitialized) {
                val diagnosticMessage = """
                    ProcessLifecycleInit[OBSERVER_REG] ⚠️ WARNING: ProcessLifecycleOwner is in INITIALIZED state!
                    This means activities haven't triggered lifecycle transitions yet.
                    ProcessLifecycleOwner will NOT detect background transitions until state >= STARTED.
                    
                    Possible causes:
                    1. Observer registered before activities started (normal during early init)
                    2. Activities started before ProcessLifecycleOwner initialization (race condition)
                    3. ReportFragment not injected into activities
                    
                    Impact: ProcessLifecycleOwner.onStop() will NOT be called when app backgrounds.
                    Solution: ActivityCountingBackgroundObserver should be used as primary mechanism.
                """.trimIndent()
                // requiresDebug = false lets this warning through whenever verbose logging is on,
                // even with debug logging off, unlike the shorter warning after it.
                log(Verbose.LogLevel.WARNING, requiresDebug = false) { diagnosticMessage }
                log(Verbose.LogLevel.WARNING) { "ProcessLifecycleOwner in INITIALIZED state - may not work for background detection" }
            } else {
                log { "ProcessLifecycleInit [OBSERVER_REG] ProcessLifecycleOwner state is ${lifecycleRegistry.currentState} (healthy)" }
                log { "ProcessLifecycleOwner state: ${lifecycleRegistry.currentState}" }
            }
        } catch (e: Exception) {
            log(Verbose.LogLevel.ERROR) { "ProcessLifecycleInit[OBSERVER_REG] ✗ Failed to register observer synchronously $e)" }
            log(Verbose.LogLevel.ERROR) { "Failed to register AppInBackgroundObserver: ${e.message}" }
            // The exception is rethrown after logging, so a caller on the main thread sees the
            // failure directly.
            throw e
        }
    } else {
        log { "ProcessLifecycleInit[OBSERVER_REG] Not on Main thread, posting registration to Main handler" }
        try {
            // Post registration to Main thread handler
            val handler = Handler(android.os.Looper.getMainLooper())
            // This catch only covers creating the handler and posting. The registration itself
            // runs later on the main thread, and any exception it throws does not reach this try
            // block.
            handler.post(
                ObserverRegistrationRunnable(
                    sessionRepository,
                    4
                )
            )
            log { "ProcessLifecycleInit [OBSERVER_REG] Registration posted to Main handler successfully" }
        } catch (e: Exception) {
            log(Verbose.LogLevel.ERROR) { "ProcessLifecycleInit [OBSERVER_REG] ✗ Failed to post registration to Main handler $e" }
            log(Verbose.LogLevel.ERROR) { "Failed to post observer registration: ${e.message}" }
            throw e
        }
    }
}

// Logs to the default tag when verbose logging is on; unless told otherwise, debug logging must be on too
private inline fun log(
    level: Verbose.LogLevel = Verbose.LogLevel.DEBUG,
    requiresDebug: Boolean = true,
    message: () -> String
) {
    // For example, verbose on with debug off passes only calls made with requiresDebug = false;
    // with verbose off, nothing is logged at all.
    if (Verbose.verboseEnabled && (!requiresDebug || Verbose.debugEnabled)) {
        try {
            // Because the helper is inline and takes a lambda, the message string is built only
            // after the gate passes. Errors from building or writing it are printed and swallowed,
            // so logging never breaks registration.
            Verbose.logInternal(message(), level, Verbose.LogTag.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
