/*
 * Sets up app-launch tracking and the process-visibility monitor from the provider's onCreate,
 * which Android runs during app startup. First it resolves the Application from the context. It
 * marks the shared process state as active, with a start time and a pending launch, and wraps that
 * state in a ProviderHolder. Then it creates or reuses the shared ProcessLifecycleObserver, binds
 * the Application to it, registers the holder as an activity observer and calls ensureApplication.
 * Each stage's throwable is caught and logged only when both verbose and debug flags are on. The
 * data methods serve no content.
 */
package com.uxcam.performance;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ProcessLifecycleObserver;
import unnamed.CrossDispatcherSyncManager;
import unnamed.FailureResult2;
import unnamed.Preconditions;
import unnamed.ProcessStateHolder;
import unnamed.ProcessStateRegistry;
import unnamed.ProviderHolder;
import unnamed.RectMapSupplier;
import unnamed.SdkHelpers;
import unnamed.ResultUtils;
import kotlin.Unit;

/**
 * [ContentProvider] that sets up app-launch tracking and the process-visibility
 * monitor in its [onCreate] override.
 *
 * Each setup step catches its failures and logs them instead of crashing the
 * host application.
 */
public final class AppLaunchContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // attach runs before the Application check, so it gets the context even when the rest of
        // setup is abandoned.
        CrossDispatcherSyncManager.attach(getContext());
        Application application = null;
        Context context = getContext();
        // A null context, or an application context that is not an Application, leaves application
        // null.
        Context applicationContext = context == null ? null : context.getApplicationContext();
        if (applicationContext instanceof Application) {
            application = (Application) applicationContext;
        }

        // Without an Application neither tracking stage runs, yet returning true still reports the
        // provider as created.
        if (application == null) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            // Both flags must be true for the message to be logged; otherwise the failure passes
            // silently.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "Unable to install UXCam process probes: Application unavailable",
                            Verbose.LogLevel.ERROR, tag
                    );
                } catch (Exception e) {
                    // An exception thrown while logging is printed instead of escaping onCreate.
                    e.printStackTrace();
                }
            }
            return true;
        }

        // Wrap initialization results in Result

        Object _appInitResult = null;
        try {
            ProcessStateHolder processProbe = ProcessStateHolder.INSTANCE;
            ProcessStateHolder state = ProcessStateRegistry.get();
            ReentrantLock lock = state.lock;
            // The three fields are written under the state's own lock, so a reader holding that
            // lock sees active, startedAt and launchPending updated together.
            lock.lock();
            try {
                state.active = true;
                state.startedAt = System.currentTimeMillis();
                state.launchPending = true;
            } finally {
                lock.unlock();
            }
            // The holder wrapping this state is what gets registered with the tracker in the next
            // stage.
            _appInitResult = new ProviderHolder(state);
        } catch (Throwable t) {
            // Any throwable, errors included, becomes a failure value, so the visibility stage
            // below still runs.
            _appInitResult = SdkHelpers.failureOf(t);
        }

        Throwable error = ResultUtils.exceptionOrNull(_appInitResult);
        if (error != null) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "Unable to initialize app-launch tracking: " + error.getMessage(),
                            Verbose.LogLevel.ERROR, tag
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed first stage gives null here, which skips only the observer registration; the
        // tracker is still created and bound.
        final ProviderHolder appInitResult =
                _appInitResult instanceof FailureResult2 ? null : (ProviderHolder) _appInitResult;

        Object _notifierSetupResult = null;
        try {
            // The anchor is built on every call but reaches the observer only when this call is
            // the one that constructs it.
            RectMapSupplier exceptionAnchor =
                    new RectMapSupplier((Application) application, 13);

            // Lazily create the shared tracker (double-checked locking)
            ProcessLifecycleObserver tracker = ProcessLifecycleObserver.instance;
            // The unlocked read skips LOCK once an instance exists. The re-read under the lock
            // stops two threads from each building an observer.
            if (tracker == null) {
                synchronized (ProcessLifecycleObserver.LOCK) {
                    tracker = ProcessLifecycleObserver.instance;
                    if (tracker == null) {
                        tracker = new ProcessLifecycleObserver(exceptionAnchor);
                        ProcessLifecycleObserver.instance = tracker;
                    }
                }
            }
            {
                AtomicReference<Application> ref = tracker.application;
                // The Application is stored only while the slot is empty; once any value is
                // present the loop breaks, so the first bound Application is kept.
                while (!ref.compareAndSet(null, (Application) application)) {
                    if (ref.get() != null) break;
                }
            }
            ProcessLifecycleObserver probe = tracker;

            // Register the launch probe with the tracker
            if (appInitResult != null) {
                probe.activityObservers.add(appInitResult);
            }
            // Runs after the Application is bound and the holder is registered.
            probe.ensureApplication();

            // Unit marks success, so only a caught failure produces a throwable for the check
            // below.
            _notifierSetupResult = Unit.INSTANCE;
        } catch (Throwable t) {
            _notifierSetupResult = SdkHelpers.failureOf(t);
        }

        Throwable visibilityFailure = ResultUtils.exceptionOrNull(_notifierSetupResult);
        if (visibilityFailure != null) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "Unable to install process-visibility monitor: " + visibilityFailure.getMessage(),
                            Verbose.LogLevel.ERROR, tag
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Setup failures never fail the provider; onCreate returns true on every path.
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri,
                        @Nullable String[] projection,
                        @Nullable String selection,
                        @Nullable String[] selectionArgs,
                        @Nullable String sortOrder) {
        // Each data method only checks that uri is non-null, then returns null or 0, so callers
        // get no rows, type or inserted uri.
        Preconditions.checkNotNull(uri, "uri");
        return null
                ;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        Preconditions.checkNotNull(uri, "uri");
        return null
                ;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Preconditions.checkNotNull(uri, "uri");
        return null
                ;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Preconditions.checkNotNull(uri, "uri");
        return 0
                ;
    }

    @Override
    public int update(@NonNull Uri uri,
                      @Nullable ContentValues values,
                      @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        Preconditions.checkNotNull(uri, "uri");
        return 0
                ;
    }

}
