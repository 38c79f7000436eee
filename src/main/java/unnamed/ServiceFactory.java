/*
 * Supplies many unrelated services and state probes from one Supplier type. The guard value fixed
 * at construction picks the branch that invoke() runs, and the public static instances cover
 * guards 0 through 17. A branch either builds a fresh object (handlers, HTTP clients, state
 * holders), returns a shared coordinator or singleton, runs one-time setup and returns Unit, or
 * reports a Boolean or Long about the current session. Guards 19 to 23 catch every Throwable and
 * return a fixed fallback value instead, so those probes never throw.
 */
package unnamed;

import kotlin.Unit;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.spec.SecretKeySpec;

public final class ServiceFactory extends LambdaBase implements Supplier {
    public static final ServiceFactory MAIN_HANDLER = new ServiceFactory(0, 0);
    public static final ServiceFactory HTTP_CLIENT = new ServiceFactory(0, 1);
    public static final ServiceFactory TRACKING_STATE_FACTORY = new ServiceFactory(0, 2);
    public static final ServiceFactory CAPTURE_STATE_FACTORY = new ServiceFactory(0, 3);
    public static final ServiceFactory COUNTER_SET_FACTORY = new ServiceFactory(0, 4);
    public static final ServiceFactory SESSION_FACTORY = new ServiceFactory(0, 5);
    public static final ServiceFactory FILE_TRACKER_FACTORY = new ServiceFactory(0, 6);
    public static final ServiceFactory FRAME_CAPTURE_FACTORY = new ServiceFactory(0, 7);
    public static final ServiceFactory NANO_TIME_FACTORY = new ServiceFactory(0, 8);
    public static final ServiceFactory SECRET_KEY_FACTORY = new ServiceFactory(0, 9);
    public static final ServiceFactory HANDLER_FACTORY = new ServiceFactory(0, 10);
    public static final ServiceFactory TIMEOUT_CLIENT_FACTORY = new ServiceFactory(0, 11);
    public static final ServiceFactory SESSION_STATE_FACTORY = new ServiceFactory(0, 12);
    public static final ServiceFactory STATE_CHECK_FACTORY = new ServiceFactory(0, 13);
    public static final ServiceFactory STATE_FACTORY = new ServiceFactory(0, 14);
    public static final ServiceFactory VIDEO_CONTROLLER_FACTORY = new ServiceFactory(0, 15);
    public static final ServiceFactory OVERLAY_FACTORY = new ServiceFactory(0, 16);
    public static final ServiceFactory DISPATCH_FACTORY = new ServiceFactory(0, 17);
    /**
     * Selects the branch in invoke(); any value outside 0 to 23 falls to the default branch.
     */
    public final int guard;

    public ServiceFactory(int arity, int guard) {
        super(arity);
        this.guard = guard;
    }

    public ServiceFactory(Object obj, int guard) {
        super(0);
        this.guard = guard;
    }

    @Override
    public final Object invoke() {
        switch (this.guard) {
            case 0: {
                // Each call creates a new Handler bound to the main looper, so work posted to it
                // runs on the main thread.
                Looper mainLooper = Looper.getMainLooper();
                return new Handler(mainLooper);
            }
            case 1: {
                // Starts from the shared default client so the new client reuses the same
                // dispatcher, connection pool and other settings by reference, then overrides two
                // of them.
                HttpClient sharedClient = (HttpClient) ConnectivityUtils.defaultClient.getValue();
                sharedClient.getClass();
                HttpClientBuilder builder = new HttpClientBuilder();
                builder.dispatcher = sharedClient.dispatcher;
                builder.connectionPool = sharedClient.connectionPool;
                // The interceptor lists are appended into the builder's own lists rather than
                // assigned like the other fields.
                CollectionUtils.addAll(builder.interceptors, sharedClient.interceptors);
                CollectionUtils.addAll(builder.networkInterceptors, sharedClient.networkInterceptors);
                builder.eventListenerFactory = sharedClient.eventListenerFactory;
                builder.retryOnConnectionFailure = sharedClient.retryOnConnectionFailure;
                builder.authenticator = sharedClient.authenticator;
                builder.followRedirects = sharedClient.followRedirects;
                builder.followSslRedirects = sharedClient.followSslRedirects;
                builder.cookieJar = sharedClient.cookieJar;
                builder.cache = sharedClient.cache;
                builder.dns = sharedClient.dns;
                builder.proxy = sharedClient.proxy;
                builder.proxySelector = sharedClient.proxySelector;
                builder.proxyAuthenticator = sharedClient.proxyAuthenticator;
                builder.socketFactory = sharedClient.socketFactory;
                builder.sslSocketFactory = sharedClient.sslSocketFactory;
                builder.trustManager = sharedClient.trustManager;
                builder.connectionSpecs = sharedClient.connectionSpecs;
                builder.protocols = sharedClient.protocols;
                builder.hostnameVerifier = sharedClient.hostnameVerifier;
                builder.callTimeout = sharedClient.callTimeout;
                builder.connectTimeout = sharedClient.connectTimeout;
                builder.readTimeout = sharedClient.readTimeout;
                builder.writeTimeout = sharedClient.writeTimeout;
                builder.pingInterval = sharedClient.pingInterval;
                builder.minWebSocketMessageToCompress = sharedClient.minWebSocketMessageToCompress;
                TimeUnit unit = TimeUnit.SECONDS;
                Preconditions.checkParameterNotNull(unit, "unit");
                // The call timeout becomes 30 seconds for this client only, and connection
                // failures are not retried.
                builder.callTimeout = TimeoutUtils.toTimeoutMillis(30L, unit);
                builder.retryOnConnectionFailure = false;
                return new HttpClient(builder);
            }
            // Guards 2, 3, 4, 6, 15 and 18 return a new object on every call; no instance is
            // cached here.
            case 2:
                return new TrackingState();
            case 3:
                return new UploadSession();
            case 4:
                return new CounterSet();
            case 5: {
                SessionTracker tracker = SessionTracker.instance;
                // Returns the shared coordinator itself rather than a new object.
                return AppHelper.getCoordinator();
            }
            case 6:
                return new FileTrackerImpl();
            case 7: {
                Context context = AppContextHolder.context;
                // Frame capture setup needs the application context, and without it the call fails
                // instead of skipping the memory setup.
                if (context == null) {
                    throw new IllegalStateException("Application context unavailable while initializing frame capture");
                }
                OcclusionManager occlusionManager = OcclusionManager.instance;
                // The scaler is obtained before the flag check, so it is fetched even when memory
                // management is already set up.
                BitmapScaler scaler = RideOfferUtil.getInstance().getSizedImageCache(context);
                ReentrantLock unifiedLock = MemoryManagementState.lock;
                // Double-checked setup: the flag is tested first without the lock and again inside
                // it, so only one thread registers the memory callbacks.
                if (!MemoryManagementState.initialized) {
                    ReentrantLock reentrantLock = MemoryManagementState.lock;
                    reentrantLock.lock();
                    try {
                        // If the unified_memory_management feature is off, initialized stays false
                        // and every later call checks again.
                        if (!MemoryManagementState.initialized && FeatureFlags.isEnabled("unified_memory_management")) {
                            try {
                                Context appContext = context.getApplicationContext();
                                MemoryCallbacks manager;
                                // The memory callback singleton is registered with the platform
                                // only when the application context is an Application; otherwise
                                // it is created but not registered here.
                                if (appContext instanceof Application) {
                                    manager = MemoryCallbacks.instance;
                                    if (manager == null) {
                                        manager = new MemoryCallbacks();
                                        MemoryCallbacks.instance = manager;
                                        ((Application) appContext).registerComponentCallbacks(manager);
                                    }
                                } else {
                                    manager = MemoryCallbacks.instance;
                                    if (manager == null) {
                                        manager = new MemoryCallbacks();
                                        MemoryCallbacks.instance = manager;
                                    }
                                }
                                // The scaler's listener is attached as part of setup, and
                                // addIfAbsent keeps an equal listener from being added twice.
                                manager.listeners.addIfAbsent(new ScalerMemoryListener(scaler));
                                MemoryManagementState.initialized = true;
                                MemoryManagementState.log(1, "Memory management initialized");
                            } catch (Exception e) {
                                // Any exception is logged and leaves initialized false, so the
                                // next call retries the whole setup.
                                MemoryManagementState.log(2, "Failed to initialize memory management: " + e.getMessage());
                            }
                        }
                    } finally {
                        reentrantLock.unlock();
                    }
                }
                // Returns Unit because this branch is run for its side effect.
                return Unit.INSTANCE;
            }
            case 8:
                // Boxed as a Long; nanoTime is monotonic and has no relation to wall-clock time.
                return System.nanoTime();
            case 9: {
                MessageDigest instance;
                try {
                    instance = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                    // rethrow throws the checked exception unwrapped; this throw statement never
                    // completes and only marks the branch as ending.
                    throw rethrow(e);
                }
                // The AES key is the SHA-256 digest of the install's random key material, kept in
                // the app's private preferences (Diagnostics), never of material in the code
                byte[] bytes = ((SecretKeySpec) Diagnostics.secretKey.getValue()).getEncoded();
                // A null encoding fails here instead of inside digest().
                Preconditions.checkExpressionNotNull(bytes, "getEncoded(...)");
                // SHA-256 yields 32 bytes, so the resulting AES key is 256 bits long.
                byte[] digest = instance.digest(bytes);
                return new SecretKeySpec(digest, "AES");
            }
            case 10: {
                Looper mainLooper = Looper.getMainLooper();
                // Same as guard 0: a fresh main-thread Handler per call.
                return new Handler(mainLooper);
            }
            case 11: {
                // Built from an empty builder, so unlike guard 1 this client copies nothing from
                // the shared default client.
                HttpClientBuilder builder = new HttpClientBuilder();
                TimeUnit unit = TimeUnit.MILLISECONDS;
                Preconditions.checkParameterNotNull(unit, "unit");
                // Connect, write and read timeouts are each set to 30000 ms.
                builder.connectTimeout = TimeoutUtils.toTimeoutMillis(30000L, unit);
                Preconditions.checkParameterNotNull(unit, "unit");
                builder.writeTimeout = TimeoutUtils.toTimeoutMillis(30000L, unit);
                Preconditions.checkParameterNotNull(unit, "unit");
                builder.readTimeout = TimeoutUtils.toTimeoutMillis(30000L, unit);
                return new HttpClient(builder);
            }
            case 12: {
                SessionTracker tracker = SessionTracker.instance;
                // Reports as a Boolean whether the last session is still active.
                return AppHelper.getCoordinator().getLifecycleManager().isLastSessionActive();
            }
            case 13: {
                SessionTracker tracker = SessionTracker.instance;
                LifecycleManager lifecycleManager = AppHelper.getCoordinator().getLifecycleManager();
                LifecycleState2 state = (LifecycleState2) lifecycleManager.getStateFlow().getValue();
                boolean z = true;
                // True while the state is VerifyingState or InitializingState, or
                // ServiceStartingEvent with no active last session; any other state gives false.
                // For example, ServiceStartingEvent with an active last session gives false.
                if (!(state instanceof VerifyingState) && !(state instanceof InitializingState)) {
                    if (!(state instanceof ServiceStartingEvent) || lifecycleManager.isLastSessionActive()) {
                        z = false;
                    }
                }
                return z;
            }
            case 14: {
                SessionTracker tracker = SessionTracker.instance;
                // Delegates to the current lifecycle state's own isActive().
                return ((LifecycleState2) AppHelper.getCoordinator().getLifecycleManager().getStateFlow().getValue()).isActive();
            }
            case 15:
                return new ScreenVideoController();
            case 16: {
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = new RideNotificationOverlay();
                }
                RideNotificationOverlay overlay = RideNotificationOverlay.instance;
                Preconditions.checkNotNull(overlay);
                return overlay;
            }
            case 17: {
                SessionUploader sessionUploader = SessionUploader.getInstance();
                // Queues an upload task on the uploader's scheduler and returns at once without
                // waiting for it.
                sessionUploader.scheduler.execute(new UploadTask(sessionUploader, 1));
                return Unit.INSTANCE;
            }
            case 18: {
                EventUtils eventUtils = new EventUtils();
                return new DirectoryStats(eventUtils);
            }
            // When anything throws, these probes fall back to TRUE for guards 19, 21 and 22 and to
            // FALSE for guards 20 and 23.
            case 19:
                try {
                    SessionTracker tracker = SessionTracker.instance;
                    return AppHelper.getCoordinator().getLifecycleManager().isLastSessionActive();
                } catch (Throwable unused) {
                    return Boolean.TRUE;
                }
            case 20:
                try {
                    SessionTracker tracker = SessionTracker.instance;
                    boolean z = false;
                    // True when the upload monitor's pending count is nonzero: a count of 3 gives
                    // true and 0 gives false.
                    if (((AtomicInteger) AppHelper.getCoordinator().getUploadMonitor().pendingCounter.count).get() != 0) {
                        z = true;
                    }
                    return z;
                } catch (Throwable unused) {
                    return Boolean.FALSE;
                }
            case 21:
                try {
                    SessionTracker tracker = SessionTracker.instance;
                    CounterSet counters = (CounterSet) AppHelper.getCoordinator().counterSet.getValue();
                    // Reads completed and total separately, so a concurrent update between the two
                    // reads can change the result; 5 of 5 gives true and 3 of 5 gives false.
                    return counters.completed.get() == counters.total.get();
                } catch (Throwable unused) {
                    return Boolean.TRUE;
                }
            case 22:
                try {
                    SessionTracker tracker = SessionTracker.instance;
                    CounterSet counters = (CounterSet) AppHelper.getCoordinator().counterSet.getValue();
                    // Same comparison, with the processed counter in place of completed.
                    return counters.processed.get() == counters.total.get();
                } catch (Throwable unused) {
                    return Boolean.TRUE;
                }
            case 23:
                try {
                    SessionTracker tracker = SessionTracker.instance;
                    // Reads the automatic screen name tagging flag from the current screen config.
                    return Boolean.valueOf(AppHelper.getCoordinator().getScreenStateHolder().currentConfig().isAutomaticScreenNameTaggingEnabled());
                } catch (Throwable unused) {
                    return Boolean.FALSE;
                }
            default: {
                // Decides whether frame capture may proceed for the current activity's decor view,
                // and proceeds when there is no activity, window, decor view or marker occlusion
                // tracker.
                OcclusionManager occlusionManager = OcclusionManager.instance;
                OcclusionManager util = RideOfferUtil.getInstance();
                Context currentContext = AppContextHolder.currentContext();
                Activity activity = currentContext instanceof Activity ? (Activity) currentContext : null;
                Window window = activity != null ? activity.getWindow() : null;
                // peekDecorView returns null instead of creating the decor view, so this check
                // never builds one.
                View view = window == null ? null : window.peekDecorView();
                FrameLockManager deferredOcclusion = util.getMarkerOcclusion();
                boolean canProceed = true;
                if (deferredOcclusion != null && view != null) {
                    canProceed = false;
                    ReentrantLock lock = deferredOcclusion.lock;
                    lock.lock();
                    try {
                        // Under the tracker's lock, a view with no manager blocks capture, and a
                        // managed view passes only when it is armed and has drawn beyond its
                        // recorded tick count, which defaults to 0.
                        OverlayDrawable manager = (OverlayDrawable) deferredOcclusion.managersByView.get(view);
                        if (manager != null) {
                            Integer currentTicks = (Integer) deferredOcclusion.pendingViews.get(manager);
                            if (currentTicks == null) currentTicks = 0;
                            // For example, drawTicks 4 against a recorded 3 passes, while a
                            // recorded 4 waits for another draw.
                            canProceed = manager.armed && manager.drawTicks > currentTicks;
                        }
                        // The lock is released on both paths, and the catch rethrows the original
                        // error.
                        lock.unlock();
                    } catch (Throwable e) {
                        lock.unlock();
                        throw e;
                    }
                }
                return canProceed;
            }
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked exception leaves without
     * being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
