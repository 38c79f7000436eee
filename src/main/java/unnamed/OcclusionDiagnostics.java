/*
 * Thirty singleton suppliers share one class. Each static instance carries a type code, and
 * invoke() switches on it to return a lazily resolved class, a service from the shared locator, a
 * clock reading, a feature-flag check, a snapshot of the latest occlusion scan, or a reflective
 * Compose handle. Many branches turn failures into null, false or an empty collection instead of
 * throwing. COMPOSE_VIEW_CLASS is called again by the field and method lookups, so those repeat
 * its class lookup on every call.
 */
package unnamed;

import android.graphics.Rect;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.window.extensions.layout.WindowLayoutComponent;

import io.flutter.embedding.android.FlutterImageView;
import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterTextureView;
import io.flutter.embedding.android.FlutterView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class OcclusionDiagnostics extends LambdaBase implements Supplier {

    public static final OcclusionDiagnostics FLUTTER_VIEW_CLASS = new OcclusionDiagnostics(0, 0);

    public static final OcclusionDiagnostics FLUTTER_IMAGE_VIEW_CLASS = new OcclusionDiagnostics(0, 1);

    public static final OcclusionDiagnostics FLUTTER_SURFACE_VIEW_CLASS = new OcclusionDiagnostics(0, 2);

    public static final OcclusionDiagnostics FLUTTER_TEXTURE_VIEW_CLASS = new OcclusionDiagnostics(0, 3);

    public static final OcclusionDiagnostics OCCLUSION_CLASSES = new OcclusionDiagnostics(0, 4);

    public static final OcclusionDiagnostics WEBVIEW_TAG = new OcclusionDiagnostics(0, 5);

    public static final OcclusionDiagnostics HOLDER_INSTANCE_A = new OcclusionDiagnostics(0, 6);

    public static final OcclusionDiagnostics HOLDER_INSTANCE_B = new OcclusionDiagnostics(0, 7);

    public static final OcclusionDiagnostics HOLDER_VALUE = new OcclusionDiagnostics(0, 8);

    public static final OcclusionDiagnostics HOLDER_INSTANCE_C = new OcclusionDiagnostics(0, 9);

    public static final OcclusionDiagnostics SESSION_VALUE = new OcclusionDiagnostics(0, 10);

    public static final OcclusionDiagnostics NANO_TIME = new OcclusionDiagnostics(0, 11);

    public static final OcclusionDiagnostics PIXEL_COPY_THREAD = new OcclusionDiagnostics(0, 12);

    public static final OcclusionDiagnostics UPTIME_MILLIS = new OcclusionDiagnostics(0, 13);

    public static final OcclusionDiagnostics DEVICE_INFO = new OcclusionDiagnostics(0, 14);

    public static final OcclusionDiagnostics NULL_VALUE = new OcclusionDiagnostics(0, 15);

    public static final OcclusionDiagnostics WEBVIEW_TAG_ALT = new OcclusionDiagnostics(0, 16);

    public static final OcclusionDiagnostics OCCLUSION_PRESENT = new OcclusionDiagnostics(0, 17);

    public static final OcclusionDiagnostics OCCLUSION_RECTS = new OcclusionDiagnostics(0, 18);

    public static final OcclusionDiagnostics OCCLUSION_HASHES = new OcclusionDiagnostics(0, 19);

    public static final OcclusionDiagnostics CLASS_LOADER_PROBE = new OcclusionDiagnostics(0, 20);

    public static final OcclusionDiagnostics COMPOSE_AVAILABLE = new OcclusionDiagnostics(0, 21);

    public static final OcclusionDiagnostics COMPOSE_AVAILABLE_CHECK = new OcclusionDiagnostics(0, 22);

    public static final OcclusionDiagnostics COMPOSE_VIEW_CLASS = new OcclusionDiagnostics(0, 23);

    public static final OcclusionDiagnostics SEMANTICS_OWNER_FIELD = new OcclusionDiagnostics(0, 24);

    public static final OcclusionDiagnostics DECLARED_METHOD = new OcclusionDiagnostics(0, 25);

    public static final OcclusionDiagnostics OCCLUSION_FLAG = new OcclusionDiagnostics(0, 26);

    public static final OcclusionDiagnostics SESSION_VALUE_ALT = new OcclusionDiagnostics(0, 27);

    public static final OcclusionDiagnostics ELAPSED_NANOS = new OcclusionDiagnostics(0, 28);

    public static final OcclusionDiagnostics DEFAULT_PROVIDER = new OcclusionDiagnostics(0, 29);
    /**
     * Branch selector read by invoke(). The static instances use 0 to 29, and any other value goes
     * to the default branch.
     */
    public final int type;

    /**
     * Arity goes to LambdaBase. Every instance here passes 0, which matches the no-argument
     * invoke().
     */
    public OcclusionDiagnostics(int arity, int type) {
        super(arity);
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                Object result;
                try {
                    result = FlutterView.class;
                } catch (Throwable e) {
                    result = ResultUtils.failure(e);
                }
                // A class literal whose library is absent can fail with a linkage error when this
                // branch runs. The catch turns that into a failure result, so the branch returns
                // null. Cases 1 to 3 and 23 use the same pattern.
                return (Class) (!(result instanceof FailureResult2) ? result : null);
            }
            case 1: {
                Object result;
                try {
                    result = FlutterImageView.class;
                } catch (Throwable e) {
                    result = ResultUtils.failure(e);
                }
                return (Class) (!(result instanceof FailureResult2) ? result : null);
            }
            case 2: {
                Object result;
                try {
                    result = FlutterSurfaceView.class;
                } catch (Throwable e) {
                    result = ResultUtils.failure(e);
                }
                return (Class) (!(result instanceof FailureResult2) ? result : null);
            }
            case 3: {
                Object result;
                try {
                    result = FlutterTextureView.class;
                } catch (Throwable e) {
                    result = ResultUtils.failure(e);
                }
                return (Class) (!(result instanceof FailureResult2) ? result : null);
            }
            case 4: {
                // Reads the two lazily held Flutter view classes and skips a null entry. The set
                // therefore holds zero, one or two classes, in surface-then-texture order.
                Class[] classes = {(Class) PlatformViewLookup.flutterSurfaceView.getValue(),
                        (Class) PlatformViewLookup.flutterTextureView.getValue()};
                Collection collection = new LinkedHashSet<>();
                for (int i = 0; i < 2; i++) {
                    Class c = classes[i];
                    if (c != null) {
                        collection.add(c);
                    }
                }
                return collection;
            }
            case 5:
                // Cases 5 and 16 read the same flag, so they give the same answer.
                return FeatureFlags.isEnabled("webview_occlusion_diagnostics");
            case 6: {
                // Creates the shared locator on first use. Cases 6 to 10 and 27 all read this same
                // static instance, so whichever runs first creates it.
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = new ServiceLocator();
                }
                ServiceLocator locator = ServiceLocator.instance;
                return locator.getScheduler();
            }
            case 7: {
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = new ServiceLocator();
                }
                ServiceLocator locator = ServiceLocator.instance;
                return locator.getCollectionHolder();
            }
            case 8: {
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = new ServiceLocator();
                }
                ServiceLocator locator = ServiceLocator.instance;
                // Unlike case 7, this reads the data the collection holder keeps rather than the
                // holder.
                return locator.getCollectionHolder().data;
            }
            case 9: {
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = new ServiceLocator();
                }
                ServiceLocator locator = ServiceLocator.instance;
                return locator.getSessionTracker();
            }
            case 10: {
                Object session = null;
                // Any failure, including one while getting the session tracker, yields null
                // rather than an exception.
                try {
                    if (ServiceLocator.instance == null) {
                        ServiceLocator.instance = new ServiceLocator();
                    }
                    ServiceLocator locator = ServiceLocator.instance;
                    session = locator.getSessionTracker().getSessionStore().current();
                } catch (Throwable e) {
                    // any failure yields null
                }
                return session;
            }
            // Cases 11, 13 and 28 read three different clocks: System.nanoTime, uptime in
            // milliseconds (which stops in deep sleep), and elapsed realtime in nanoseconds (which
            // counts sleep).
            case 11:
                return System.nanoTime();
            case 12: {
                // Each call creates and starts a new handler thread. The caller gets a running
                // thread that nothing here stops.
                Thread thread = new HandlerThread("UXCam-PixelCopy-Pipeline");
                thread.start();
                return thread;
            }
            case 13:
                return SystemClock.uptimeMillis();
            case 14:
                // Creates the overlay singleton on first use, then returns its screenSnapshot
                // field.
                if (RideNotificationOverlay.instance == null) {
                    RideNotificationOverlay.instance = new RideNotificationOverlay();
                }
                return RideNotificationOverlay.instance.screenSnapshot;
            case 15:
                return null;
            case 16:
                return FeatureFlags.isEnabled("webview_occlusion_diagnostics");
            case 17: {
                // true when the last complete occlusion scan is at most two seconds old
                boolean recent = false;
                // The tracker holds its root view only weakly. If the root was never set or has
                // been collected, no scan runs and the answer stays false. Otherwise scan(group)
                // runs on every call.
                OcclusionTracker tracker = OcclusionTracker.instance;
                if (tracker != null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Reference rootRef = tracker.viewRef;
                    OcclusionScan scan = null;
                    if (rootRef != null) {
                        ViewGroup group = (ViewGroup) rootRef.get();
                        if (group != null) {
                            scan = tracker.scan(group);
                        }
                    }
                    if (scan != null && scan.isComplete()) {
                        OcclusionResult result = scan.result;
                        long timestampMs;
                        if (result != null) {
                            timestampMs = result.timestampMs;
                        } else {
                            timestampMs = 0L;
                        }
                        // A missing result counts as timestamp 0 and is never recent. With uptime
                        // 10000, a result at 8500 is 1500 old and within 2000, so this is true,
                        // while one at 7900 is 2100 old and gives false.
                        if (timestampMs > 0L && uptimeMillis - timestampMs <= 2000L) {
                            recent = true;
                        }
                    }
                }
                return recent;
            }
            case 18: {
                // copies of the rects of a scan at most two seconds old, else an empty list
                Object empty = EmptyListHolder.EMPTY;
                Object rects = null;
                OcclusionTracker tracker = OcclusionTracker.instance;
                if (tracker != null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    Reference rootRef = tracker.viewRef;
                    ViewGroup group;
                    OcclusionScan scan;
                    if (rootRef != null && (group = (ViewGroup) rootRef.get()) != null) {
                        scan = tracker.scan(group);
                    } else {
                        scan = null;
                    }
                    // Unlike case 17, the scan need not be complete. Only the age of its result is
                    // checked, with the same two-second rule.
                    if (scan != null) {
                        OcclusionResult result = scan.result;
                        long timestampMs;
                        if (result != null) {
                            timestampMs = result.timestampMs;
                        } else {
                            timestampMs = 0L;
                        }
                        if (timestampMs > 0L && uptimeMillis - timestampMs <= 2000L) {
                            OcclusionResult current = scan.result;
                            // scan.result is read again here. If it has become null since the age
                            // check, the empty list is returned.
                            if (current != null) {
                                Object source = current.rects;
                                int capacity = CollectionHelpers.sizeOrDefault((Iterable) source, 10);
                                ArrayList list = new ArrayList<>(capacity);
                                rects = list;
                                for (Iterator iterator = ((Iterable) source).iterator(); iterator.hasNext();) {
                                    OcclusionRect rect = (OcclusionRect) iterator.next();
                                    // Each bounds Rect is copied, so changing a returned rect
                                    // leaves the scan's own data untouched.
                                    Rect bounds = new Rect(rect.bounds);
                                    list.add(new OcclusionRect(rect.id, bounds, rect.level, rect.order, rect.origin));
                                }
                            }
                        }
                    }
                }
                // The shared empty list is returned when there is no tracker, root view, scan or
                // fresh result.
                return rects != null ? rects : empty;
            }
            case 19: {
                // identity hashes of the web views still alive in the last scan
                Object empty = kotlin.collections.SetsKt.emptySet();
                Object hashes = null;
                OcclusionTracker tracker = OcclusionTracker.instance;
                if (tracker != null) {
                    Reference rootRef = tracker.viewRef;
                    ViewGroup group;
                    OcclusionScan scan;
                    if (rootRef != null && (group = (ViewGroup) rootRef.get()) != null) {
                        scan = tracker.scan(group);
                    } else {
                        scan = null;
                    }
                    if (scan != null) {
                        OcclusionResult result = scan.result;
                        if (result != null) {
                            WebViewRegistry registry = result.webViews;
                            // The registry fills its views list on demand, so it is loaded before
                            // the size and the loop below read it.
                            if (!registry.loaded) {
                                registry.load();
                            }
                            // There is no age check here: whatever result the latest scan holds is
                            // used.
                            int size = ((List) registry.views).size();
                            HashSet set = new HashSet<>(size);
                            hashes = set;
                            Iterator iterator = ((List) registry.views).iterator();
                            while (iterator.hasNext()) {
                                // Web views are held weakly, and ones already collected are
                                // dropped, so the set can be smaller than the registry list.
                                WebView view = (WebView) ((WeakReference) iterator.next()).get();
                                if (view != null) {
                                    // Identity hashes are stored instead of the views, so the
                                    // returned set keeps no reference to any WebView.
                                    set.add(System.identityHashCode(view));
                                }
                            }
                        }
                    }
                }
                return hashes != null ? hashes : empty;
            }
            case 20: {
                Object backend = null;
                try {
                    // A null class loader leaves provider null, so the branch returns null.
                    ClassLoader classLoader = ComponentHolder.class.getClassLoader();
                    LayoutComponentProvider provider;
                    if (classLoader != null) {
                        WindowExtensionsLoader bridge = new WindowExtensionsLoader(classLoader);
                        provider = new LayoutComponentProvider(classLoader, bridge);
                    } else {
                        provider = null;
                    }
                    if (provider != null) {
                        WindowLayoutComponent component = provider.getComponent();
                        if (component != null) {
                            WindowExtensionsLoader bridge = new WindowExtensionsLoader(classLoader);
                            // The extension level picks the backend: 2 or more gives
                            // WindowLayoutAdapter3, exactly 1 gives WindowBackendV1 with a new
                            // loader bridge, and 0 or less gives InitialStateSupplier.
                            int level = ComponentDefaults.value;
                            if (level >= 2) {
                                backend = new WindowLayoutAdapter3(component);
                            } else if (level == 1) {
                                backend = new WindowBackendV1(component, bridge);
                            } else {
                                backend = new InitialStateSupplier();
                            }
                        }
                    }
                } catch (Throwable e) {
                    // window extensions unavailable; yields null
                }
                // Null also results when the provider finds no component or when anything above
                // throws.
                return backend;
            }
            case 21: {
                Object result;
                try {
                    ClassLoader classLoader = ComposeDetector.class.getClassLoader();
                    // Passing false loads each class without running its static initializers. All
                    // three must resolve for the result to be TRUE.
                    Class.forName("androidx.compose.ui.platform.ComposeView", false, classLoader);
                    Class.forName("androidx.compose.ui.platform.AndroidComposeView", false, classLoader);
                    Class.forName("androidx.compose.runtime.Composable", false, classLoader);
                    result = Boolean.TRUE;
                } catch (Throwable e) {
                    result = ResultUtils.failure(e);
                }
                // A missing class is logged at info level and any other failure at warning level.
                // Either way the result becomes FALSE.
                Throwable error = ResultUtils.exceptionOrNull(result);
                if (error != null) {
                    if (error instanceof ClassNotFoundException) {
                        Log.i("ComposeAvailability",
                                "Jetpack Compose not available - using standard view tracking");
                    } else if (error instanceof NoClassDefFoundError) {
                        Log.i("ComposeAvailability", "Compose classes not found - using standard view tracking");
                    } else {
                        Log.w("ComposeAvailability", "Error checking Compose availability: " + error.getMessage());
                    }
                    result = Boolean.FALSE;
                }
                return (Boolean) result;
            }
            case 22: {
                boolean available = false;
                try {
                    // Asks a helper class for the answer through a static no-argument method
                    // called by reflection. A result that is not a Boolean leaves the answer
                    // false.
                    Object result = Class.forName("com.uxcam.screenaction.utils.ComposeAvailability")
                            .getMethod("isComposeAvailable", (Class[]) null).invoke(null, (Object[]) null);
                    if (result instanceof Boolean) {
                        available = (Boolean) result;
                    }
                } catch (Throwable e) {
                    // If the reflective call fails in any way, the branch falls back to checking
                    // that ComposeView resolves through this class loader.
                    try {
                        Class.forName("androidx.compose.ui.platform.ComposeView", false,
                                ComposeRectSnapshot.class.getClassLoader());
                        available = true;
                    } catch (Throwable e1) {
                        // Compose is not on the class path
                    }
                }
                return available;
            }
            case 23: {
                Object result;
                try {
                    result = Class.forName("androidx.compose.ui.platform.AndroidComposeView");
                } catch (Throwable e) {
                    result = ResultUtils.failure(e);
                }
                return (Class) (!(result instanceof FailureResult2) ? result : null);
            }
            case 24: {
                Object field = null;
                // Uses case 23 and repeats its lookup on each call. A missing class gives null.
                Class value = (Class) COMPOSE_VIEW_CLASS.invoke();
                if (value != null) {
                    AccessibleObject declaredField;
                    try {
                        declaredField = value.getDeclaredField("semanticsOwner");
                    } catch (NoSuchFieldException e) {
                        // A missing field is rethrown unchecked through sneakyThrow and escapes
                        // invoke(), unlike a missing class, which gives null.
                        throw sneakyThrow(e);
                    }
                    if (declaredField != null) {
                        // setAccessible lifts the access check, so callers can read the field
                        // whatever its declared visibility.
                        declaredField.setAccessible(true);
                        field = declaredField;
                    }
                }
                return field;
            }
            case 25: {
                Object declaredMethod;
                try {
                    Class composeView = (Class) COMPOSE_VIEW_CLASS.invoke();
                    // The parameter list is the semanticsOwner field's type, then String, then
                    // boolean. If the class is missing, composeView is null and the resulting
                    // exception is caught, giving null.
                    Class[] parameterTypes = {composeView.getDeclaredField("semanticsOwner").getType(), String.class, boolean.class};
                    declaredMethod = composeView.getDeclaredMethod("b", parameterTypes);
                } catch (Throwable e) {
                    declaredMethod = ResultUtils.failure(e);
                }
                return (Method) (!(declaredMethod instanceof FailureResult2) ? declaredMethod : null);
            }
            case 26: {
                Object task = null;
                try {
                    SessionTimer store = SessionTracker.getInstance().getSessionStore();
                    // A new StoreTask wraps the session store on each call. A failure to reach the
                    // tracker or its store gives null.
                    task = new StoreTask(store, 24);
                } catch (Throwable e) {
                    // any failure yields null
                }
                return task;
            }
            case 27: {
                // Behaves the same as case 10.
                Object session = null;
                try {
                    if (ServiceLocator.instance == null) {
                        ServiceLocator.instance = new ServiceLocator();
                    }
                    ServiceLocator locator = ServiceLocator.instance;
                    session = locator.getSessionTracker().getSessionStore().current();
                } catch (Throwable e) {
                    // any failure yields null
                }
                return session;
            }
            case 28:
                return SystemClock.elapsedRealtimeNanos();
            default:
                // Type 29 and any unlisted type land here. This branch calls
                // SessionTracker.getInstance() directly and has no catch, so failures propagate.
                return SessionTracker.getInstance().getScreenStateHolder().currentConfig();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
