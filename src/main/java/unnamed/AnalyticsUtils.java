/*
 * Collects unrelated static helpers for an Android session-recording SDK. They cover key-set
 * checks, Kotlin coroutine launching and blocking, classifying touched views, event logging with
 * validation counters, and file cleanup for session uploads, plus permission checks and small
 * formatting helpers. Shared state lives in other classes' singletons and static fields
 * (AppContextHolder, the SessionTracker coordinator, ValidationMetrics, ServiceLocator,
 * RideNotificationOverlay), and several helpers read these or create them on first use. Some
 * helpers build on others: describeView calls collectViewText to name containers,
 * checkFunctionArity relies on isFunctionOfArity and throwClassCast, logEvent consults
 * isSessionRecording, and the coroutine runners rethrow through sneakyThrow.
 */
package unnamed;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Address;
import android.os.Binder;
import android.os.Build;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;

import com.uxcam.screenaction.log.Verbose;
import com.uxcam.screenaction.models.UXCamView;
import com.uxcam.screenshot.ai.AITextOcclusionEngine;

import io.flutter.embedding.android.FlutterView;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnalyticsUtils {
    /**
     * Shared zero-length array, so callers needing an empty String[] can reuse one instance
     * instead of allocating.
     */
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final CaptureHelper sizedCache = new CaptureHelper(20);
    /**
     * Two shared PrefixVariant constants that differ only in their name string; both pass 15 and
     * false.
     */
    public static final PrefixVariant NONE = new PrefixVariant("NONE", 15, false);
    public static final PrefixVariant PENDING = new PrefixVariant("PENDING", 15, false);

    public AnalyticsUtils() {
        new ConcurrentHashMap<>();
    }

    /**
     * Looks up a key template by name in KeysetRegistry.keyTemplates, holding the lock on the
     * KeysetRegistry class while the map is wrapped. An unknown name, such as one never
     * registered, raises GeneralSecurityException with the name appended rather than returning
     * null.
     */
    public static KeyTemplate findKeyTemplate(String name) throws GeneralSecurityException {
        AtomicReference registryRef = KeysetRegistry.cachedRef;
        Map templates;
        synchronized (KeysetRegistry.class) {
            templates = Collections.unmodifiableMap(KeysetRegistry.keyTemplates);
        }
        KeyTemplate found = (KeyTemplate) templates.get(name);
        if (found != null) {
            return found;
        }
        throw new GeneralSecurityException("cannot find key template: ".concat(name));
    }

    /**
     * Resolves a theme attribute to a color int. When the attribute points at a color resource
     * (resourceId non-zero), the color is loaded through ContextCompat; otherwise the attribute's
     * inline data is taken as the color. An attribute the theme cannot resolve yields 0, which
     * callers cannot tell apart from a resolved color value of 0.
     */
    public static int resolveThemeColor(Context context, int colorAttributeResId) {
        TypedValue typedValue = new TypedValue();
        TypedValue typedValue2 = null;
        // resolveAttribute with resolveRefs true follows references; a false result means the
        // theme has no value for the attribute.
        if (!context.getTheme().resolveAttribute(colorAttributeResId, typedValue, true)) {
            typedValue = null;
        }
        Integer num = null;
        if (typedValue != null) {
            typedValue2 = typedValue;
        }
        if (typedValue2 != null) {
            num = typedValue.resourceId != 0 ? ContextCompat.getColor(context, typedValue.resourceId) : Integer.valueOf(typedValue.data);
        }
        if (num != null) {
            return num.intValue();
        }
        return 0;
    }

    /**
     * Builds KeyEntry records from every payload in egl.entries and checks that the primary
     * payload in egl.extra, if any, names one of them. Status ordinals 1, 2 and 3 map to the
     * enabled, disabled and destroyed variants; ordinal 0 or any other value throws
     * IllegalStateException. A null primary is accepted, so an empty entry map with a null extra
     * passes. A primary id absent from the entries surfaces as IllegalStateException wrapping a
     * GeneralSecurityException.
     */
    public static void validateKeyset(EglCore egl) {
        int keyId;
        List keyEntries = new ArrayList();
        KeysetAnnotations emptyAnnotations = KeysetAnnotations.EMPTY;
        for (List<EncodedPayload> entryList : ((ConcurrentMap<?, List<EncodedPayload>>) egl.entries).values()) {
            for (EncodedPayload encodedPayload : entryList) {
                PrefixVariant prefixVariant = null;
                switch (encodedPayload._status.ordinal()) {
                    case 1:
                        prefixVariant = PrefixVariant.ENABLED_12;
                        break;
                    case 2:
                        prefixVariant = PrefixVariant.DISABLED_12;
                        break;
                    case 3:
                        prefixVariant = PrefixVariant.DESTROYED_12;
                        break;
                    default:
                        throw new IllegalStateException("Unknown key status");
                }
                keyId = encodedPayload._primitiveSetId;
                String keyTypeUrl = encodedPayload._ciphertext;
                // Type URLs that carry the fixed crypto prefix are stored as the part after it;
                // other URLs are stored whole.
                if (keyTypeUrl.startsWith("type.googleapis.com/google.crypto.")) {
                    keyTypeUrl = keyTypeUrl.substring("type.googleapis.com/google.crypto.".length());
                }
                String outputPrefixType = encodedPayload._prefixType.name();
                keyEntries.add(new KeyEntry(prefixVariant, keyId, keyTypeUrl, outputPrefixType));
            }
        }
        // egl.extra holds the primary payload when there is one; only its _primitiveSetId is used.
        EncodedPayload encodedPayload2 = (EncodedPayload) egl.extra;
        Integer primaryId = encodedPayload2 != null ? Integer.valueOf(encodedPayload2._primitiveSetId) : null;
        try {
            if (primaryId != null) {
                keyId = primaryId.intValue();
                Iterator it = keyEntries.iterator();
                // Walks the entries until one has the primary key id; reaching the end first
                // throws. For example, with ids 3 and 7 and primary 7, the walk stops on the
                // second entry.
                do {
                    if (!it.hasNext()) {
                        throw new GeneralSecurityException("primary key ID is not present in entries");
                    }
                } while (((KeyEntry) it.next()).keyId != keyId);
            }
            Collections.unmodifiableList(keyEntries);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reports whether a named feature is on. Every DebugGatedFeature instance whose name equals
     * str is gathered, and no match throws RuntimeException naming the feature. Otherwise the
     * result is true as soon as any match is a default feature or enabled, and false only when
     * none is.
     */
    public static boolean hasFeature(String str) {
        DebugGatedFeature firstFeature = FeatureCatalog.FIRST_FEATURE;
        Collection features = Collections.unmodifiableSet(DebugGatedFeature.instances);
        // A Set keeps each instance once; the name match is exact and case-sensitive.
        Set matchedNodes = new HashSet();
        for (FeatureGate node : (Collection<FeatureGate>) features) {
            if (((DebugGatedFeature) node).name.equals(str)) {
                matchedNodes.add(node);
            }
        }
        if (matchedNodes.isEmpty()) {
            throw new RuntimeException("Unknown feature " + str);
        }
        Iterator<FeatureGate> it = matchedNodes.iterator();
        while (it.hasNext()) {
            DebugGatedFeature debugGatedFeature = (DebugGatedFeature) it.next();
            if (debugGatedFeature.isDefault() || debugGatedFeature.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether functionObj is a Kotlin function taking exactly i arguments. FunctionBase
     * implementations report their own arity; the other recognised types map to fixed arities 0 to
     * 4 and are tested in order, so the first matching type wins. A kotlin.Function of none of
     * these types keeps arity -1 and fails any check with i of 0 or more. A non-function always
     * returns false.
     */
    public static boolean isFunctionOfArity(int i, Object functionObj) {
        if (!(functionObj instanceof kotlin.Function)) {
            return false;
        }
        int functionArity = -1;
        if (functionObj instanceof kotlin.jvm.internal.FunctionBase) {
            functionArity = ((kotlin.jvm.internal.FunctionBase) functionObj).getArity();
        } else if (functionObj instanceof Supplier) {
            functionArity = 0;
        } else if (functionObj instanceof Callback2) {
            functionArity = 1;
        } else if (functionObj instanceof Function2) {
            functionArity = 2;
        } else if (functionObj instanceof kotlin.jvm.functions.Function3) {
            functionArity = 3;
        } else if (functionObj instanceof BoundedIntBuffer) {
            functionArity = 4;
        }
        return functionArity == i;
    }

    /**
     * Starts a coroutine in the scope's context, with defaults chosen by bit flags in i. Bit 1
     * replaces the given context with the empty one, and bit 2 switches the start mode from LAZY
     * to DEFAULT. With i of 3 both apply and a LaunchedCoroutine is started with DEFAULT. With i
     * of 0 or 1 the start stays LAZY and a LazyCoroutine holding the block is used. The coroutine
     * is returned after start has been called on it.
     */
    public static LaunchedCoroutine launchCoroutine(CoroutineContextProvider coroutineContextProvider, CoroutineContext coroutineContext, Function2 function2, int i) {
        LaunchedCoroutine context;
        kotlinx.coroutines.CoroutineStart coroutineStart = kotlinx.coroutines.CoroutineStart.LAZY;
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            coroutineStart = kotlinx.coroutines.CoroutineStart.DEFAULT;
        }
        // Merges the scope's context with the chosen one; both branches give this combined context
        // to the new coroutine.
        CoroutineContext coroutineContext2 = HashCombiner.createContext(coroutineContextProvider, coroutineContext);
        // LazyCoroutine is handed the block at construction, while the LaunchedCoroutine path
        // receives it only through the start call below.
        if (coroutineStart == kotlinx.coroutines.CoroutineStart.LAZY) {
            context = new LazyCoroutine(coroutineContext2, function2);
        } else {
            LaunchedCoroutine launchedCoroutine = new LaunchedCoroutine(coroutineContext2, true);
            context = launchedCoroutine;
        }
        context.start(coroutineStart, context, function2);
        return context;
    }

    /**
     * Returns the length left after removing padding. When bit value 8 is set in flags, one is
     * first taken from length. For example, length 10, flags 8 and padding 4 give 9 − 4 = 5, while
     * padding 10 with the same input exceeds the remaining 9 and throws IOException with a
     * PROTOCOL_ERROR message.
     */
    public static int lengthWithoutPadding(int length, int flags, int padding) throws IOException {
        if ((flags & 8) != 0) {
            length--;
        }
        if (padding > length) {
            throw new IOException(StringFormatter.joinParts("PROTOCOL_ERROR padding ", padding, " > remaining length ", length));
        }
        return length - padding;
    }

    /**
     * Wraps a non-null name in a NamedValue; a null name is rejected by checkNotNullParameter
     * before construction. newFieldName, newTypeName and newNameObject do exactly the same.
     */
    public static final NamedValue newNameValue(String str) {
        Preconditions.checkNotNullParameter(str, "name");
        return new NamedValue(str);
    }

    /**
     * Turns a FailureWrapper back into the failure form that SdkHelpers.wrapFailure builds from
     * its cause; any other value, null included, passes through unchanged.
     */
    public static final Object unwrapValue(Object o) {
        return o instanceof FailureWrapper ? SdkHelpers.wrapFailure(((FailureWrapper) o).cause) : o;
    }

    /**
     * Releases a bitmap at most once. An already recycled bitmap is left alone, and a non-null
     * callback is handed the bitmap and decides what to do with it. recycle is called here only
     * when there is no callback.
     */
    public static final void recycleBitmap(Callback2 callback, Bitmap bitmap) {
        Preconditions.checkNotNullParameter(bitmap, "<this>");
        if (bitmap.isRecycled()) {
            return;
        }
        if (callback != null) {
            callback.invoke(bitmap);
        } else {
            bitmap.recycle();
        }
    }

    /**
     * Runs function2 to completion on the calling thread, blocking until it finishes, and returns
     * its result. Without an interceptor in the given context, the thread's event loop from
     * ThreadLocalEventLoop.current is added to the context. With one, whatever loop the
     * thread-local already holds, possibly null, is used only to process events while waiting. A
     * failure result has its cause thrown, and every throwable, checked or not, leaves unchanged
     * through sneakyThrow.
     */
    public static final Object runBlockingLoop(CoroutineContext coroutineContext, Function2 function2) {
        try {
            EventLoop eventLoop;
            CoroutineContext coroutineContext2;
            Thread currentThread = Thread.currentThread();
            CompatHelper compatHelper = CompatHelper.INTERCEPTOR_KEY;
            ContinuationInterceptor coroutineContext3 = (ContinuationInterceptor) coroutineContext.get(compatHelper);
            CoroutineContext coroutineContext4 = EmptyCoroutineContext.INSTANCE;
            // No interceptor was supplied, so the blocking coroutine is dispatched on this
            // thread's own event loop, which becomes part of its context.
            if (coroutineContext3 == null) {
                eventLoop = ThreadLocalEventLoop.current();
                CoroutineContext combineContext = HashCombiner.combineContext(coroutineContext4, coroutineContext.plus(eventLoop), true);
                CoroutineDispatcher defaultDispatcher = DefaultConfigs.defaultSettings;
                // The default dispatcher is added only when the merged context has no interceptor;
                // the identity test skips a context that already is that dispatcher.
                if (combineContext != defaultDispatcher && combineContext.get(compatHelper) == null) {
                    coroutineContext2 = combineContext.plus(defaultDispatcher);
                } else {
                    coroutineContext2 = combineContext;
                }
            } else {
                if (coroutineContext3 instanceof EventLoop) {
                    EventLoop ownLoop = (EventLoop) coroutineContext3;
                }
                // A caller-supplied interceptor stays in charge of dispatch; the thread-local loop
                // read here may be null.
                eventLoop = (EventLoop) ThreadLocalEventLoop.threadLocal.get();
                CoroutineContext combineContext2 = HashCombiner.combineContext(coroutineContext4, coroutineContext, true);
                CoroutineDispatcher defaultDispatcher2 = DefaultConfigs.defaultSettings;
                if (combineContext2 != defaultDispatcher2 && combineContext2.get(compatHelper) == null) {
                    coroutineContext2 = combineContext2.plus(defaultDispatcher2);
                } else {
                    coroutineContext2 = combineContext2;
                }
            }
            BlockingCoroutine blockingCoroutine = new BlockingCoroutine(coroutineContext2, currentThread, eventLoop);
            blockingCoroutine.start(kotlinx.coroutines.CoroutineStart.DEFAULT, blockingCoroutine, function2);
            EventLoop eventLoop3 = blockingCoroutine.eventLoop;
            // The use count is raised before waiting and lowered in the finally block, so each
            // call leaves the loop's count as it found it, even when the wait ends by an
            // exception.
            if (eventLoop3 != null) {
                int weight = EventLoop.WEIGHT;
                eventLoop3.incrementUseCount(false);
            }
            AtomicReferenceFieldUpdater stateUpdater;
            try {
                while (true) {
                    // Runs the loop's next queued block, then parks until another is dispatched;
                    // with no loop the thread parks until unparked.
                    long j = eventLoop3 != null ? eventLoop3.processNextEvent() : Long.MAX_VALUE;
                    stateUpdater = JobSupport.STATE_UPDATER;
                    // The state leaves IncompleteState once the coroutine has finished with a
                    // value or a failure, which ends the wait.
                    if (!(stateUpdater.get(blockingCoroutine) instanceof IncompleteState)) {
                        break;
                    }
                    // Parking with the coroutine as blocker names it in thread dumps; because
                    // parkNanos may return early for any reason, the state is checked again after
                    // every wake.
                    LockSupport.parkNanos(blockingCoroutine, j);
                    // Thread.interrupted also clears the flag, so each interrupt cancels the
                    // coroutine once, and the loop keeps running until the cancellation completes
                    // the state.
                    if (Thread.interrupted()) {
                        blockingCoroutine.cancelCoroutine(new InterruptedException());
                    }
                }
            } finally {
                if (eventLoop3 != null) {
                    int weight = EventLoop.WEIGHT;
                    eventLoop3.decrementUseCount(false);
                }
            }
            // Read after the loop, so the state is final; a FailureWrapper's cause is thrown
            // instead of returned.
            Object unboxResult = Preconditions.unboxResult(stateUpdater.get(blockingCoroutine));
            FailureWrapper failureWrapper = unboxResult instanceof FailureWrapper ? (FailureWrapper) unboxResult : null;
            if (failureWrapper != null) {
                throw failureWrapper.cause;
            }
            return unboxResult;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Blocking run with the empty context, so runBlockingLoop supplies the thread's event loop and
     * the default dispatcher.
     */
    public static Object runBlockingDefault(Function2 function2) {
        CoroutineContext context = EmptyCoroutineContext.INSTANCE;
        return runBlockingLoop(context, function2);
    }

    /**
     * Fills screenView with an event type and, where text is available, a view name for the
     * touched view. Buttons that are not compound buttons, image buttons, and views whose class
     * name contains ActionMenuItemView take type 1, with a Button's text as the name. Every other
     * view goes through the chain of type tests below. Before classifying, it records in
     * AppContextHolder.classCache whether two Material floating action button classes can be
     * loaded.
     */
    public static void describeView(View view, UXCamView screenView) {
        Preconditions.checkNotNullParameter(view, "view");
        ConcurrentHashMap classCache = AppContextHolder.classCache;
        // A null entry means the class has not been looked up yet; once true or false is stored,
        // later calls skip the Class.forName probe.
        if ((Boolean) classCache.get("com.google.android.material.floatingactionbutton.FloatingActionButton") == null) {
            boolean present = false;
            try {
                // lets the ClassNotFoundException handler compile
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Class.forName("com.google.android.material.floatingactionbutton.FloatingActionButton");
                present = true;
            } catch (ClassNotFoundException unused) {
            }
            classCache.put("com.google.android.material.floatingactionbutton.FloatingActionButton", present);
        }
        ConcurrentHashMap classCache2 = AppContextHolder.classCache;
        if ((Boolean) classCache2.get("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton") == null) {
            boolean present = false;
            try {
                // lets the ClassNotFoundException handler compile
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                Class.forName("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton");
                present = true;
            } catch (ClassNotFoundException unused) {
            }
            classCache2.put("com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton", present);
        }
        boolean isButton = view instanceof Button;
        // CompoundButton extends Button, so the trailing test sends checkboxes and switches to the
        // chain below instead of type 1.
        if ((!isButton && !(view instanceof ImageButton) && !StringUtils.contains(view.getClass().getName(), "ActionMenuItemView", false)) || (view instanceof CompoundButton)) {
            // Order matters: EditText and CompoundButton are TextView subclasses and must be
            // tested before the final TextView branch. For an EditText the hint, not the typed
            // text, becomes the name, with an empty string when no hint is set.
            if (view instanceof EditText) {
                TextView t = (TextView) view;
                CharSequence text = t.getHint();
                String viewName = text != null ? text.toString() : null;
                if (viewName == null) {
                    viewName = "";
                }
                screenView.setEventType(2);
                screenView.setViewName(viewName);
            } else if (view instanceof CompoundButton) {
                TextView t2 = (TextView) view;
                String viewName2 = t2.getText().toString();
                screenView.setEventType(3);
                screenView.setViewName(viewName2);
            } else if (view instanceof SeekBar) {
                screenView.setEventType(4);
            } else if (view instanceof ImageView) {
                screenView.setEventType(12);
            } else if (view instanceof DatePicker) {
                screenView.setEventType(10);
            } else if (view instanceof TimePicker) {
                screenView.setEventType(11);
            } else if ((view instanceof Menu) || (view instanceof MenuItem)) {
                screenView.setEventType(13);
            } else if (view instanceof ViewGroup) {
                collectViewText((ViewGroup) view, screenView, 0);
                screenView.setEventType((view.canScrollVertically(1) || view.canScrollVertically(-1) || view.canScrollHorizontally(-1) || view.canScrollHorizontally(1)) ? 6 : 5);
            } else if (view instanceof TextView) {
                TextView t3 = (TextView) view;
                String viewName3 = t3.getText().toString();
                screenView.setEventType(7);
                screenView.setViewName(viewName3);
            } else {
                screenView.setEventType(-1);
            }
            return;
        }
        if (isButton) {
            screenView.setViewName(((Button) view).getText().toString());
        }
        screenView.setEventType(1);
    }

    public static final NamedValue newFieldName(String str) {
        Preconditions.checkNotNullParameter(str, "name");
        return new NamedValue(str);
    }

    public static final NamedValue newTypeName(String str) {
        Preconditions.checkNotNullParameter(str, "name");
        return new NamedValue(str);
    }

    /**
     * Picks how a class descriptor is written to JSON: polymorphic kinds as POLY_OBJ, lists as
     * LIST, and every other non-map kind as OBJ. A map needs a usable key, so its key descriptor
     * (element 0), after unwrapArrayDescriptor, must have a kind that is an AbstractErrorResult or
     * ENUM. Any other key kind throws JsonException with a message suggesting
     * allowStructuredMapKeys.
     */
    public static final WriteMode selectWriteMode(JsonFormat json, ClassDescriptor classDescriptor) {
        Preconditions.checkNotNullParameter(classDescriptor, "desc");
        SdkHelpers kind = classDescriptor.getKind();
        if (kind instanceof PolymorphicKind) {
            return WriteMode.POLY_OBJ;
        }
        if (Preconditions.areEqual(kind, StructureKind.LIST)) {
            return WriteMode.LIST;
        }
        if (!Preconditions.areEqual(kind, StructureKind.MAP)) {
            return WriteMode.OBJ;
        }
        ClassDescriptor keyDescriptor = unwrapArrayDescriptor(classDescriptor.getElementDescriptor(0), json.serializersModule);
        SdkHelpers kind2 = keyDescriptor.getKind();
        if ((kind2 instanceof AbstractErrorResult) || Preconditions.areEqual(kind2, ClassKind.ENUM)) {
            return WriteMode.MAP;
        }
        throw new JsonException("Value of type '" + keyDescriptor.serialName() + "' can't be used in JSON as a key in the map. It should have either primitive or enum kind, but its kind is '" + keyDescriptor.getKind() + "'.\nUse 'allowStructuredMapKeys = true' in 'Json {}' builder to convert such maps to [key1, value1, key2, value2,...] arrays.");
    }

    /**
     * Builds the message "<runtime class name> cannot be cast to <name>", or "null cannot be cast
     * to <name>" for a null object. It passes the exception to Preconditions.sanitizeStackTrace
     * with this class's name and throws it. It never returns normally, so callers follow it with
     * throw null.
     */
    public static void throwClassCast(Object obj, String name) {
        String obj2;
        if (obj == null) {
            obj2 = "null";
        } else {
            obj2 = obj.getClass().getName();
        }
        String message = obj2 + " cannot be cast to " + name;
        ClassCastException classCastException = new ClassCastException(message);
        Preconditions.sanitizeStackTrace(classCastException, AnalyticsUtils.class.getName());
        throw classCastException;
    }

    public static ArrayList addressesToMaps(List list) {
        List newAddresses = list;
        ArrayList arrayList = new ArrayList(newAddresses.size());
        Iterator it = newAddresses.iterator();
        while (it.hasNext()) {
            Address address = (Address) it.next();
            Map addressMap = new HashMap();
            String addressLine = address.getAddressLine(0);
            String street = null;
            if (addressLine != null && !addressLine.isEmpty()) {
                StringTokenizer tokenizer = new StringTokenizer(addressLine, ",", false);
                if (tokenizer.hasMoreTokens()) {
                    street = tokenizer.nextToken();
                }
            }
            addressMap.put("name", address.getFeatureName());
            addressMap.put("street", street);
            addressMap.put("isoCountryCode", address.getCountryCode());
            addressMap.put("country", address.getCountryName());
            addressMap.put("thoroughfare", address.getThoroughfare());
            addressMap.put("subThoroughfare", address.getSubThoroughfare());
            addressMap.put("postalCode", address.getPostalCode());
            addressMap.put("administrativeArea", address.getAdminArea());
            addressMap.put("subAdministrativeArea", address.getSubAdminArea());
            addressMap.put("locality", address.getLocality());
            addressMap.put("subLocality", address.getSubLocality());
            arrayList.add(addressMap);
        }
        return arrayList;
    }

    /**
     * Runs function2 in the caller's context merged with coroutineContext and returns its result
     * or the suspended marker. An unchanged context runs the block directly in a ScopedCoroutine.
     * A context with a different interceptor dispatches it through an UndispatchedCoroutine and
     * then reads that coroutine's decision field. A context that differs only in other elements
     * runs it in place with the thread context switched for the call. Throwables leave through
     * sneakyThrow.
     */
    public static final Object withContextCoroutine(CoroutineContext coroutineContext, Function2 function2, Continuation4 continuation4) {
        try {
            Object result;
            CoroutineContext context = continuation4.getContext();
            // The fold over coroutineContext with ContextFoldLambda(2) decides between
            // HashCombiner.combineContext and a plain plus; in the plus, elements of
            // coroutineContext replace the caller's elements under the same key.
            if (!(Boolean) coroutineContext.fold(Boolean.FALSE, new ContextFoldLambda(2))) {
                coroutineContext = context.plus(coroutineContext);
            } else {
                coroutineContext = HashCombiner.combineContext(context, coroutineContext, false);
            }
            FileUtils.ensureActive(coroutineContext);
            if (coroutineContext == context) {
                ScopedCoroutine scopedCoroutine = new ScopedCoroutine(continuation4, coroutineContext);
                result = RideOfferUtil.startUndispatched(scopedCoroutine, true, scopedCoroutine, function2);
            } else {
                CompatHelper compatHelper = CompatHelper.INTERCEPTOR_KEY;
                // A different ContinuationInterceptor means the block must run on the other
                // dispatcher, so it is created unintercepted, wrapped by intercepted and resumed
                // with Unit.
                if (!Preconditions.areEqual(coroutineContext.get(compatHelper), context.get(compatHelper))) {
                    UndispatchedCoroutine undispatchedCoroutine = new UndispatchedCoroutine(continuation4, coroutineContext);
                    try {
                        AppHelper.resumeCoroutine(RangesKt.intercepted(RangesKt.createCoroutineUnintercepted(undispatchedCoroutine, undispatchedCoroutine, function2)), Unit.INSTANCE);
                    } catch (Throwable th) {
                        Throwable cause = th;
                        if (cause instanceof CompletedExceptionally) {
                            cause = ((CompletedExceptionally) cause).cause;
                        }
                        undispatchedCoroutine.resumeWith(SdkHelpers.wrapFailure(cause));
                        throw cause;
                    }
                    // Decision 0 means undecided: winning the compare-and-set to 1 marks the
                    // caller as suspended, and COROUTINE_SUSPENDED is returned. Decision 2 means
                    // the block already finished, so its result is returned directly or its
                    // failure cause thrown. Any other value throws "Already suspended". The loop
                    // repeats only when the compare-and-set loses a race.
                    AtomicIntegerFieldUpdater decisionUpdater = UndispatchedCoroutine.DECISION_UPDATER;
                    do {
                        int decision = decisionUpdater.get(undispatchedCoroutine);
                        if (decision != 0) {
                            if (decision != 2) {
                                throw new IllegalStateException("Already suspended");
                            }
                            result = Preconditions.unboxResult(JobSupport.STATE_UPDATER.get(undispatchedCoroutine));
                            if (result instanceof FailureWrapper) {
                                throw ((FailureWrapper) result).cause;
                            }
                            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                            return result;
                        }
                    } while (!decisionUpdater.compareAndSet(undispatchedCoroutine, 0, 1));
                    result = CoroutineSingletons.COROUTINE_SUSPENDED;
                } else {
                    // Same interceptor, so the block runs in place; restoreThreadContext in
                    // finally brings back the thread's prior values even when the block throws.
                    ThreadLocalContinuation threadLocalContinuation = new ThreadLocalContinuation(continuation4, coroutineContext);
                    CoroutineContext generator = threadLocalContinuation.context;
                    Object oldValue = SdkHelpers.updateThreadContext(generator, null);
                    try {
                        result = RideOfferUtil.startUndispatched(threadLocalContinuation, true, threadLocalContinuation, function2);
                    } finally {
                        SdkHelpers.restoreThreadContext(generator, oldValue);
                    }
                }
            }
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Makes a scope whose context always holds a Job. A context without one gets a fresh JobImpl
     * added, and one that has a Job is used as is, which lets cancelScope work on every scope
     * built here.
     */
    public static final AsyncScopeImpl newScopeWithJob(CoroutineContext coroutineContext) {
        CoroutineContext jobContext;
        CompatHelper compatHelper = CompatHelper.JOB_KEY;
        if (coroutineContext.get(compatHelper) == null) {
            JobImpl jobImpl = new JobImpl();
            jobContext = coroutineContext.plus(jobImpl);
        } else {
            jobContext = coroutineContext;
        }
        return new AsyncScopeImpl(jobContext);
    }

    /**
     * Derives frame pipeline settings from a session config. The fps value is truncated to an int
     * and raised to at least 1, the frame interval is 1000 divided by that fps, and the stale
     * threshold is twice the interval clamped to 150–5000. For example, fps 10 gives 100 and a
     * threshold of 200, and fps 30 gives 33, whose double of 66 is raised to 150. Fps 0.5
     * truncates to 0, is lifted to 1, and gives 2000.
     */
    public static FramePipelineConfig createImageConfig(VideoSessionConfig videoSessionConfig) {
        Preconditions.checkNotNullParameter(videoSessionConfig, "sessionConfig");
        int clampedFps = (int) videoSessionConfig.fps;
        if (clampedFps < 1) {
            clampedFps = 1;
        }
        if (clampedFps < 1) {
            clampedFps = 1;
        }
        Integer fps = clampedFps > 0 ? clampedFps : null;
        Long intervalMs = fps != null ? Long.valueOf(1000L / fps.intValue()) : null;
        long j;
        if (intervalMs != null) {
            j = intervalMs.longValue();
        } else {
            // Fallback to the coordinator's configured frame interval, left at 0 if reading it
            // throws; a non-positive interval then counts as 1000 in the threshold.
            j = 0L;
            try {
                SessionTracker sessionTracker = SessionTracker.instance;
                j = AppHelper.getCoordinator().captureConfig.frameIntervalMs;
            } catch (Throwable unused) {
            }
        }
        long staleThreshold = RangesKt.coerceIn((j > 0 ? j : 1000L) * 2, 150L, 5000L);
        Bitmap.Config config = Bitmap.Config.RGB_565;
        return new FramePipelineConfig(staleThreshold, videoSessionConfig.width, videoSessionConfig.height, clampedFps);
    }

    /**
     * Asks the upload singleton to run an UploadTask with code 4 on its scheduler, then logs the
     * API call. Any Exception from getting the instance or queueing the task is printed and, when
     * verbose logging is on, logged under the session-upload tag; it is not propagated.
     */
    public static void deletePendingUploads() {
        try {
            SessionUploader instance = SessionUploader.getInstance();
            instance.scheduler.execute(new UploadTask(instance, 4));
            SdkHelpers.logDebug("deletePendingUploadApiCalled", new HashMap());
        } catch (Exception e) {
            e.printStackTrace();
            Verbose.LogTag tag = Verbose.LogTag.SESSION_UPLOAD;
            if (Verbose.verboseEnabled) {
                try {
                    Verbose.Companion.logInternal("deletePendingUploads: Exception in deletePending Uploads", Verbose.LogLevel.ERROR, tag);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills screenView's name from the first TextView among the group's descendants, taking
     * children in order and recursing into nested groups. Depth i starts at 0 and a call at depth
     * 3 does nothing, so only three levels below the starting group are examined. The search stops
     * at the first child the collection holder reports as ignored, and also stops once a name has
     * been set.
     */
    public static void collectViewText(ViewGroup viewGroup, UXCamView screenView, int i) {
        if (i != 3) {
            int childCount = viewGroup.getChildCount();
            int i2 = 0;
            while (i2 < childCount) {
                View childAt = viewGroup.getChildAt(i2);
                // The ServiceLocator singleton is created on first use if absent; it is consulted
                // again for every child.
                if (ServiceLocator.instance == null) {
                    ServiceLocator.instance = new ServiceLocator();
                }
                ServiceLocator serviceLocator = ServiceLocator.instance;
                Preconditions.checkNotNull(serviceLocator);
                CollectionHolder collectionHolder = serviceLocator.getCollectionHolder();
                Boolean valueOf = null;
                // Without a collection holder the flag stays null, and checkNotNull below rejects
                // it.
                if (collectionHolder != null) {
                    Preconditions.checkNotNull(childAt);
                    valueOf = collectionHolder.isIgnored(childAt);
                }
                Preconditions.checkNotNull(valueOf);
                // This returns rather than continuing, so an ignored child ends the search for all
                // remaining siblings and their subtrees, not only its own.
                if (valueOf.booleanValue()) {
                    return;
                }
                if (childAt instanceof TextView) {
                    String viewName = screenView.getViewName();
                    Preconditions.checkNotNullExpressionValue(viewName, "getViewName(...)");
                    // Only an empty name is filled, so a name already set is kept, and later
                    // TextViews are passed over.
                    if (viewName.length() == 0) {
                        TextView t = (TextView) childAt;
                        screenView.setViewName(t.getText().toString());
                        return;
                    }
                }
                if (childAt instanceof ViewGroup) {
                    collectViewText((ViewGroup) childAt, screenView, i + 1);
                }
                i2++;
            }
        }
    }

    /**
     * Removes the "discarded_video" marker from sessionSyncDir. A missing marker or a successful
     * delete returns quietly; only a failed delete of an existing file logs a warning.
     */
    public static void deleteDiscardedVideo(File sessionSyncDir) {
        File file = new File(sessionSyncDir, "discarded_video");
        if (!file.exists() || file.delete()) {
            return;
        }
        Verbose.debugW(new RecoveryLogMessage(file, 14), Verbose.LogTag.SESSION_UPLOAD);
    }

    /**
     * Records a custom event against the running session after a chain of checks, each rejection
     * bumping its own counter in the shared ValidationMetrics. The checks reject a null name, no
     * running session, a negative clock reading (counted as no session), an event list already at
     * the configured limit, and a name whose EglCore.nameLength exceeds 255. Parameters that fail
     * validation are dropped to null, but the event is still stored. Whatever the outcome, three
     * reserved names then change recording settings.
     */
    public static void logEvent(String name, Map params) {
        SharedPreferences.Editor edit;
        SharedPreferences prefs;
        String command;
        SessionTracker sessionTracker = SessionTracker.instance;
        EglCore eventHub = AppHelper.getCoordinator().getFrameSink();
        String str = name;
        // A null name is counted and skips storage, but it still reaches the log line below; the
        // name switch has its own null check.
        if (str == null) {
            AtomicReference atomicReference = ValidationMetrics.instance;
            RideOfferUtil.getSharedValidationMetrics().nullEventRejections.incrementAndGet();
        } else if (!(AppHelper.getCoordinator().getNetworkClient().getStateFlow().getValue() instanceof RunningState)) {
            Verbose.LogTag tag = Verbose.LogTag.EVENT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.LogLevel logLevel = Verbose.LogLevel.DEBUG;
                    Verbose.Companion.logInternal("logEvent: no session being recorded — '" + name + "' will be ignored", logLevel, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AtomicReference atomicReference2 = ValidationMetrics.instance;
            RideOfferUtil.getSharedValidationMetrics().noSessionRejections.incrementAndGet();
        } else {
            // The value from eventHub.now() becomes the event's time; a negative value is counted
            // as a no-session rejection.
            long j = eventHub.now();
            if (j < 0) {
                AtomicReference atomicReference3 = ValidationMetrics.instance;
                RideOfferUtil.getSharedValidationMetrics().noSessionRejections.incrementAndGet();
            } else {
                ScreenActionModuleProvider eventsLogger = (ScreenActionModuleProvider) eventHub.extra;
                EventConfig eventsConfig = (EventConfig) eventsLogger.invoke();
                // The limit test uses >=, so with a limit of 100 the hundredth stored event is the
                // last one accepted and the next is rejected.
                if (((SessionSink) eventHub.sink).events.size() >= eventsConfig.limit) {
                    Verbose.LogTag tag2 = Verbose.LogTag.EVENT;
                    if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                        try {
                            Verbose.LogLevel logLevel2 = Verbose.LogLevel.WARNING;
                            Verbose.Companion.logInternal("Event rejected — limit exceeded: " + name, logLevel2, tag2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    AtomicReference atomicReference4 = ValidationMetrics.instance;
                    RideOfferUtil.getSharedValidationMetrics().limitRejections.incrementAndGet();
                } else {
                    int nameLength = EglCore.nameLength(name);
                    // The bound is inclusive: a name measuring exactly 255 is accepted.
                    if (nameLength > 255) {
                        Verbose.LogTag tag3 = Verbose.LogTag.EVENT;
                        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                            try {
                                Verbose.LogLevel logLevel3 = Verbose.LogLevel.WARNING;
                                Verbose.Companion.logInternal("Event rejected — name too large: " + name, logLevel3, tag3);
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                        AtomicReference atomicReference5 = ValidationMetrics.instance;
                        RideOfferUtil.getSharedValidationMetrics().nameTooLargeRejections.incrementAndGet();
                    } else {
                        HashMap validParams;
                        try {
                            // A throw from validateEventParams is logged, and the event is kept
                            // without parameters rather than lost.
                            validParams = EglCore.validateEventParams(params, eventsConfig);
                        } catch (Throwable t) {
                            Verbose.LogTag tag5 = Verbose.LogTag.EVENT;
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.LogLevel logLevel5 = Verbose.LogLevel.ERROR;
                                    Verbose.Companion.logInternal("logEvent params validation failed: " + name + " — " + t.getMessage(), logLevel5, tag5);
                                } catch (Exception e5) {
                                    e5.printStackTrace();
                                }
                            }
                            validParams = null;
                        }
                        // Storing, the added counter and the threshold check share one try, so a
                        // failure in any of them counts as a storage failure even when the event
                        // was already recorded.
                        try {
                            ((SessionSink) eventHub.sink).record(new EventLogged(str, j, validParams));
                            AtomicReference atomicReference6 = ValidationMetrics.instance;
                            RideOfferUtil.getSharedValidationMetrics().eventsAdded.incrementAndGet();
                            AtomicReference atomicReference7 = CheckpointManager.INSTANCE_REF;
                            CheckpointManager.getInstance().checkEventThreshold("event_count_threshold");
                        } catch (Throwable t2) {
                            Verbose.LogTag tag6 = Verbose.LogTag.EVENT;
                            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                                try {
                                    Verbose.LogLevel logLevel6 = Verbose.LogLevel.ERROR;
                                    Verbose.Companion.logInternal("logEvent storage failed: " + name + " — " + t2.getMessage(), logLevel6, tag6);
                                } catch (Exception e6) {
                                    e6.printStackTrace();
                                }
                            }
                            AtomicReference atomicReference8 = ValidationMetrics.instance;
                            RideOfferUtil.getSharedValidationMetrics().storageFailures.incrementAndGet();
                        }
                    }
                }
            }
        }
        // This INFO line runs for every call, accepted or rejected, and prints params as passed
        // in, not the validated copy.
        Verbose.LogTag tag7 = Verbose.LogTag.EVENT;
        if (Verbose.verboseEnabled) {
            try {
                Verbose.LogLevel logLevel7 = Verbose.LogLevel.INFO;
                Verbose.Companion.logInternal("{" + name + ": " + params + "}", logLevel7, tag7);
            } catch (Exception e7) {
                e7.printStackTrace();
            }
        }
        // The hash code picks a candidate and equals confirms it, so a different name with the
        // same hash simply returns. These reserved names take effect even when the event was
        // rejected above, for example while no session is running.
        if (name != null) {
            switch (str.hashCode()) {
                case -643057588:
                    if (str.equals("UXCam_IgnoreDataFilters")) {
                        SessionTracker sessionTracker2 = SessionTracker.instance;
                        AppHelper.getCoordinator().filters.ignoreData = true;
                        return;
                    }
                    return;
                case -67722491:
                    if (str.equals("UXCam_IgnoreVideoFilters")) {
                        SessionTracker sessionTracker3 = SessionTracker.instance;
                        AppHelper.getCoordinator().filters.ignoreVideo = true;
                        return;
                    }
                    return;
                case 1306063903:
                    // Forcing an upload sets both flags. When a session id is known and recording
                    // is not running, it also stores true in the app's shared preferences under
                    // "override_mobile_data_data_only_setting_" plus that id, written in the
                    // background by apply.
                    if (str.equals("UXCam_ForceSessionUpload")) {
                        SessionTracker sessionTracker4 = SessionTracker.instance;
                        AppHelper.getCoordinator().forceUpload = true;
                        ActivityHandler.forceFlag = true;
                        LifecycleManager manager = LifecycleManager.instance;
                        if (manager != null) {
                            command = ((LifecycleState2) manager.getStateFlow().getValue()).getSessionId();
                        } else {
                            command = null;
                        }
                        if (command == null) {
                            return;
                        }
                        if (isSessionRecording()) {
                            return;
                        }
                        Context context = AppContextHolder.context;
                        if (context != null) {
                            prefs = context.getSharedPreferences("UXCamPreferences", 0);
                        } else {
                            prefs = null;
                        }
                        String key = "override_mobile_data_data_only_setting_" + command;
                        if (prefs != null) {
                            edit = prefs.edit();
                            edit.putBoolean(key, true).apply();
                            return;
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Draws a frame into the canvas at the target size. The canvas is first filled with opaque
     * black, so a missing or recycled bitmap leaves a black frame. A bitmap already at the target
     * size is drawn at the origin. Otherwise the whole bitmap is stretched to fill the target
     * without keeping its aspect ratio; for example, 100×200 drawn into 200×200 doubles the width
     * only.
     */
    public static void drawBitmapScaled(FramePacket framePacket, Canvas canvas, int targetWidth, int targetHeight) {
        canvas.drawColor(-16777216);
        Bitmap bitmap = framePacket.bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            int savedWidth = bitmap.getWidth();
            int savedHeight = bitmap.getHeight();
            if (savedWidth == targetWidth && savedHeight == targetHeight) {
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            } else {
                Rect src = new Rect(0, 0, savedWidth, savedHeight);
                RectF dst = new RectF(0.0f, 0.0f, targetWidth, targetHeight);
                canvas.drawBitmap(bitmap, src, dst, null);
            }
        }
    }

    /**
     * Copies every map entry into the JSON object with put. Keys must be Strings or the cast
     * throws, and a key already present is overwritten. A JSONException from put stops the copy
     * partway, with earlier entries kept.
     */
    public static final void putAllJson(JSONObject jSONObject, Map map) throws JSONException {
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            jSONObject.put((String) entry.getKey(), entry.getValue());
        }
    }

    /**
     * Writes a FINE line "prefix result: value" to the named java.util.logging logger, with result
     * left-aligned and padded to 22 characters so the columns line up; for example, "run" is
     * followed by 19 spaces.
     */
    public static final void logFormatted(ExpiringTaskBase task, LogRecord deadline, String result) {
        java.util.logging.Logger.getLogger("okhttp3.internal.concurrent.TaskRunner").fine(deadline.prefix + " " + String.format("%-22s", Arrays.copyOf(new Object[]{result}, 1)) + ": " + task.value);
    }

    /**
     * Returns map as a mutable map unless it carries Kotlin's read-only marker. A KMappedMarker
     * that is not a KMutableMap throws ClassCastException through throwClassCast, so the throw
     * null line is never reached.
     */
    public static Map asMutableMap(LinkedHashMap map) {
        if ((map instanceof kotlin.jvm.internal.markers.KMappedMarker) && !(map instanceof kotlin.jvm.internal.markers.KMutableMap)) {
            throwClassCast(map, "kotlin.collections.MutableMap");
            throw null;
        }
        return map;
    }

    /**
     * Starts a SuspendingSource with DEFAULT start in the scope's context combined with the empty
     * context, and returns it.
     */
    public static SuspendingSource launchUnconfined(CoroutineContextProvider coroutineContextProvider, Function2 function2) {
        kotlinx.coroutines.CoroutineStart coroutineStart = kotlinx.coroutines.CoroutineStart.DEFAULT;
        CoroutineContext generator = EmptyCoroutineContext.INSTANCE;
        SuspendingSource lazyCoroutine = new SuspendingSource(HashCombiner.createContext(coroutineContextProvider, generator), true);
        kotlinx.coroutines.CoroutineStart coroutineStart2 = kotlinx.coroutines.CoroutineStart.DEFAULT;
        lazyCoroutine.start(coroutineStart, lazyCoroutine, function2);
        return lazyCoroutine;
    }

    /**
     * Emits the error only when AppContextHolder holds no application context and both verbose and
     * debug logging are on; otherwise it does nothing.
     */
    public static void warnMissingContext() {
        if (AppContextHolder.context == null) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.LogLevel logLevel = Verbose.LogLevel.ERROR;
                    Verbose.Companion.logInternal("Application context unavailable. Ensure the UXCam content provider is present, or use a context/activity start API before calling this method.", logLevel, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the video files directly inside recordDir, without recursing, and leaves other files
     * in place. Video files are names accepted by FileUtils.isVideoName or ending in .h264. It
     * returns false if any such file could not be deleted and still exists, logging each one. When
     * listFiles returns null, the result is true only if recordDir does not exist, so a missing
     * directory counts as clean while an unreadable or non-directory path counts as failure.
     */
    public static boolean deleteVideoFiles(File recordDir) {
        File file = recordDir;
        File[] files = file.listFiles();
        if (files == null) {
            return !file.exists();
        }
        boolean allGood = true;
        int length = files.length;
        for (int i = 0; i < length; i++) {
            File entry = files[i];
            String name = entry.getName();
            // A failed delete counts only when the file still exists afterwards, so a file removed
            // by other code in the meantime does not mark the run as failed.
            if ((FileUtils.isVideoName(name) || name.endsWith(".h264")) && !entry.delete() && entry.exists()) {
                Verbose.debugW(new RecoveryLogMessage(entry, 16), Verbose.LogTag.SESSION_UPLOAD);
                allGood = false;
            }
        }
        return allGood;
    }

    /**
     * Null passes. A non-null object that is not a Kotlin function of arity i throws
     * ClassCastException naming kotlin.jvm.functions.Function plus i, for example Function2 for i
     * of 2.
     */
    public static void checkFunctionArity(int i, Object obj) {
        if (obj != null && !isFunctionOfArity(i, obj)) {
            throwClassCast(obj, "kotlin.jvm.functions.Function" + i);
            throw null;
        }
    }

    public static final NamedValue newNameObject(String str) {
        Preconditions.checkNotNullParameter(str, "name");
        return new NamedValue(str);
    }

    /**
     * Returns true when the coordinator's gesture monitor reports a RunningState. If reaching the
     * coordinator throws any Exception, the LifecycleManager singleton's state is checked instead,
     * and a missing manager gives false.
     */
    public static boolean isSessionRecording() {
        try {
            SessionTracker sessionTracker = SessionTracker.instance;
            return AppHelper.getCoordinator().getGestureMonitor().sessionState.getStateFlow().getValue() instanceof RunningState;
        } catch (Exception unused) {
            LifecycleManager manager = LifecycleManager.instance;
            return manager != null ? manager.getStateFlow().getValue() instanceof RunningState : false;
        }
    }

    /**
     * Cancels the Job in the scope's context with the given cause. A scope without a Job throws
     * IllegalStateException naming the scope; scopes from newScopeWithJob always have one.
     */
    public static final void cancelScope(CoroutineContextProvider coroutineContextProvider, CancellationException cancellationException) {
        Job element = (Job) coroutineContextProvider.getCoroutineContext().get(CompatHelper.JOB_KEY);
        if (element != null) {
            element.cancel(cancellationException);
            return;
        }
        throw new IllegalStateException(("Scope cannot be cancelled because it does not have a job: " + coroutineContextProvider).toString());
    }

    /**
     * Unwraps inline descriptors to the type they wrap, recursing through element 0 until a
     * non-inline descriptor is reached. A descriptor whose kind equals ClassKind.INLINE is instead
     * passed to AppHelper.unwrapArrayElement and returned unchanged. The module argument is only
     * null-checked and passed on to the recursive calls.
     */
    public static final ClassDescriptor unwrapArrayDescriptor(ClassDescriptor classDescriptor, Base64Codec byteCodec) {
        Preconditions.checkNotNullParameter(classDescriptor, "<this>");
        Preconditions.checkNotNullParameter(byteCodec, "module");
        if (Preconditions.areEqual(classDescriptor.getKind(), ClassKind.INLINE)) {
            AppHelper.unwrapArrayElement(classDescriptor);
            return classDescriptor;
        }
        return classDescriptor.isInline() ? unwrapArrayDescriptor(classDescriptor.getElementDescriptor(0), byteCodec) : classDescriptor;
    }

    /**
     * Checks a permission for this process in two stages. It returns 0 when granted, -1 when the
     * runtime permission is denied or no package is registered for the uid, and -2 when the
     * permission is held but its app op is not allowed. A permission with no app op stops after
     * the first stage with 0. Any app-op mode other than 0 (allowed) counts as denied.
     */
    public static int checkPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) != -1) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null) {
                // A null package name falls back to the first package registered for the uid; if
                // none is registered, the result is -1.
                if (packageName == null) {
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(uid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return -1;
                    }
                    packageName = packagesForUid[0];
                }
                int ownUid = android.os.Process.myUid();
                String ownPackageName = context.getPackageName();
                int mode;
                if (ownUid == uid && Objects.equals(ownPackageName, packageName)) {
                    // From API 29 the op is checked, not noted, first for the calling uid and, if
                    // that is allowed, again for this uid with the op package name. A missing
                    // AppOpsManager is treated as mode 1 (ignored). Older versions, and a
                    // different package, go through noteProxyOpNoThrow instead.
                    if (Build.VERSION.SDK_INT >= 29) {
                        AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                        int callingUid = Binder.getCallingUid();
                        int ignoredMode = 1;
                        if (appOpsManager == null) {
                            mode = 1;
                        } else {
                            mode = appOpsManager.checkOpNoThrow(op, callingUid, packageName);
                        }
                        if (mode == 0) {
                            String opPackageName = context.getOpPackageName();
                            mode = appOpsManager != null ? appOpsManager.checkOpNoThrow(op, uid, opPackageName) : ignoredMode;
                        }
                    } else {
                        mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                    }
                } else {
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                }
                if (mode != 0) {
                    return -2;
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * Runs function2 undispatched on the current thread in a ScopedCoroutine that shares the
     * caller's context. The result is the block's value, or the suspended marker when the block
     * suspends.
     */
    public static final Object suspendCoroutine(Function2 function2, Continuation4 continuation4) {
        CoroutineContext context = continuation4.getContext();
        ScopedCoroutine scopedCoroutine = new ScopedCoroutine(continuation4, context);
        Object result = RideOfferUtil.startUndispatched(scopedCoroutine, true, scopedCoroutine, function2);
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        return result;
    }

    /**
     * Builds an OcclusionRenderer from the collaborators held by the RideNotificationOverlay
     * singleton, created on first use, plus the given delegate and config. Each call wraps the
     * delegate in a new FrameLockController, so no two renderers share one.
     */
    public static OcclusionRenderer createSessionRecorder(CaptureHelper delegate, OcclusionConfig config) {
        if (RideNotificationOverlay.instance == null) {
            RideNotificationOverlay.instance = new RideNotificationOverlay();
        }
        RideNotificationOverlay overlay = RideNotificationOverlay.instance;
        Preconditions.checkNotNull(overlay);
        return new OcclusionRenderer((SensitiveViewRegistryImpl) overlay.sensitiveViewRegistry, overlay.composableRegistry(), (ScreenshotStateHolder) overlay.occlusionSettings, (OcclusionRulesRepository) overlay.rulesRepository, (AITextOcclusionEngine) overlay.textOcclusionEngine, delegate, config, new FrameLockController(delegate));
    }

    /**
     * Ensures the "discarded_video" marker exists in sessionSyncDir, creating the directory and
     * file when needed. It returns true when the marker exists afterwards, including when other
     * code created it first. It returns false when creation fails or throws IOException or
     * SecurityException, and the exception case also logs an error.
     */
    public static boolean ensureDiscardedVideoFile(File sessionSyncDir) {
        File file = new File(sessionSyncDir, "discarded_video");
        if (!file.exists()) {
            try {
                sessionSyncDir.mkdirs();
                boolean createNewFile = file.createNewFile();
                if (!createNewFile && !file.exists()) {
                    return false;
                }
            } catch (IOException | SecurityException unused) {
                Verbose.debugE(new RecoveryLogMessage(file, 15), Verbose.LogTag.SESSION_UPLOAD);
                return false;
            }
        }
        return true;
    }

    /**
     * Depth-first search, in child order, for the first shown FlutterView with an attached engine.
     * The FlutterView class comes from PlatformViewLookup and may be null, in which case no view
     * matches. A view of that class that is not shown, has no engine, or throws when asked returns
     * null without searching its own children. Other views that are not groups also return null.
     */
    public static View findFlutterView(View view) {
        Preconditions.checkNotNullParameter(view, "view");
        Class<?> view2 = (Class) PlatformViewLookup.flutterView.getValue();
        if (view2 != null && view2.isInstance(view)) {
            if (view.isShown()) {
                try {
                    if (((FlutterView) view).getAttachedFlutterEngine() != null) {
                        return view;
                    }
                } catch (Throwable unused) {
                }
            }
            return null;
        } else if (!(view instanceof ViewGroup)) {
            return null;
        } else {
            ViewGroup g = (ViewGroup) view;
            int childCount = g.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = g.getChildAt(i);
                Preconditions.checkNotNullExpressionValue(child, "getChildAt(...)");
                View found = findFlutterView(child);
                if (found != null) {
                    return found;
                }
            }
            return null;
        }
    }

    /**
     * Formats a nanosecond count as a rounded number of s, ms or µs and right-aligns it to six
     * characters. Each threshold sits half a unit below the next step, so 999499 ns gives 999 µs
     * while 999500 ns moves to ms and gives 1 ms. Positive values round half up by adding half a
     * unit; negative ones subtract it, so truncating division rounds away from zero, as in
     * -1500000 giving -2 ms. Zero lands in the µs branch and gives 0.
     */
    public static final String formatDuration(long j) {
        String res;
        long ms = j;
        if (ms <= -999500000) {
            res = StringFormatter.appendTo(new StringBuilder(), (ms - 500000000) / 1000000000, " s ");
        } else if (ms <= -999500) {
            res = StringFormatter.appendTo(new StringBuilder(), (ms - 500000) / 1000000, " ms");
        } else if (ms <= 0) {
            res = StringFormatter.appendTo(new StringBuilder(), (ms - 500) / 1000, " µs");
        } else if (ms < 999500) {
            res = StringFormatter.appendTo(new StringBuilder(), (ms + 500) / 1000, " µs");
        } else if (ms < 999500000) {
            res = StringFormatter.appendTo(new StringBuilder(), (ms + 500000) / 1000000, " ms");
        } else {
            res = StringFormatter.appendTo(new StringBuilder(), (ms + 500000000) / 1000000000, " s ");
        }
        return String.format("%6s", Arrays.copyOf(new Object[]{res}, 1));
    }

    // The roles below belong to some subclasses only (a font load callback, a typeface maker...);
    // a subclass without the role, such as an upload scheduling result, does not answer them.
    public void onFailure(Throwable th) {
        throw new UnsupportedOperationException();
    }

    public void onEvent(EmojiMetadata bitmapScaler) {
        throw new UnsupportedOperationException();
    }

    public List queryItems(String str, List list) {
        throw new UnsupportedOperationException();
    }

    public Typeface loadTypeface(Context context, androidx.core.provider.FontsContractCompat.FontInfo[] fontSpecArr) {
        throw new UnsupportedOperationException();
    }

    public AnalyticsUtils(int i) {
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so nothing is checked at run time and the original throwable
        // propagates as is; callers write throw sneakyThrow(t) only so that their method visibly
        // ends in a throw.
        throw (T) thrown;
    }
}
