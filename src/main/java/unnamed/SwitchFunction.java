/*
 * Gathers many unrelated one-argument steps behind one Callback2 type: file tests and MIME
 * choices, view-tree walking and type tests, map-entry formatting, copies of DocumentState and
 * AgentState, and a session timing lookup. The static constants are shared instances that hold
 * only their selector, and invoke picks the step by switching on it. Selector 25 also reads the
 * lifecycle manager, the session store and the clocks. Anything thrown inside the switch leaves
 * invoke as the original throwable.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.Unit;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Each instance runs one of thirty-three single-argument functions, picked by selector; the shared
 * constants below cover selectors 0 to 32. Arguments are cast to the type each case expects, so a
 * wrong type ends in a ClassCastException.
 */
public final class SwitchFunction extends LambdaBase implements Callback2 {
    /**
     * Each constant passes 1 to the base constructor, and the second argument is the selector that
     * invoke matches.
     */
    public static final SwitchFunction CANONICAL_PATH = new SwitchFunction(1, 0);
    public static final SwitchFunction MAIN_THREAD_POST = new SwitchFunction(1, 1);
    public static final SwitchFunction VIEW_WRAPPER = new SwitchFunction(1, 2);
    public static final SwitchFunction WINDOW_VISIBLE = new SwitchFunction(1, 3);
    public static final SwitchFunction MAP_ENTRY_TO_STRING = new SwitchFunction(1, 4);
    public static final SwitchFunction CONTEXT_CACHE = new SwitchFunction(1, 5);
    public static final SwitchFunction MAP_ENTRY_COUNT = new SwitchFunction(1, 6);
    public static final SwitchFunction PARENT_OF_VIEW = new SwitchFunction(1, 7);
    public static final SwitchFunction PARENT_IS_VIEW = new SwitchFunction(1, 8);
    public static final SwitchFunction CAST_TO_VIEW = new SwitchFunction(1, 9);
    public static final SwitchFunction BYTE_HEX = new SwitchFunction(1, 10);
    public static final SwitchFunction PARENT_OF_PARENT = new SwitchFunction(1, 11);
    public static final SwitchFunction PARENT_IS_VIEW_GROUP = new SwitchFunction(1, 12);
    public static final SwitchFunction RO_UNLESS_CANCELLED = new SwitchFunction(1, 13);
    public static final SwitchFunction CAST_TO_VIEW_GROUP = new SwitchFunction(1, 14);
    public static final SwitchFunction RO_IF_FLAGGED = new SwitchFunction(1, 15);
    public static final SwitchFunction RO_IF_NOT_FLAGGED = new SwitchFunction(1, 16);
    public static final SwitchFunction PARENT_OF_PARENT_A = new SwitchFunction(1, 17);
    public static final SwitchFunction PARENT_OF_PARENT_B = new SwitchFunction(1, 18);
    public static final SwitchFunction PARENT_OF_PARENT_C = new SwitchFunction(1, 19);
    public static final SwitchFunction IS_VIEW_A = new SwitchFunction(1, 20);
    public static final SwitchFunction IS_VIEW_B = new SwitchFunction(1, 21);
    public static final SwitchFunction IS_VIEW_C = new SwitchFunction(1, 22);
    public static final SwitchFunction RETURN_TRUE = new SwitchFunction(1, 23);
    public static final SwitchFunction CR_VALUE = new SwitchFunction(1, 24);
    public static final SwitchFunction SESSION_LOOKUP = new SwitchFunction(1, 25);
    public static final SwitchFunction IS_BUNDLE_ZIP = new SwitchFunction(1, 26);
    public static final SwitchFunction ZIP_MIME_OR_TEXT = new SwitchFunction(1, 27);
    public static final SwitchFunction NAME_STARTS_WITH_DATA = new SwitchFunction(1, 28);
    /**
     * Selector 29 has no case of its own and is served by the default branch.
     */
    public static final SwitchFunction VIDEO_MIME_OR_ZIP = new SwitchFunction(1, 29);
    // Agent state updates for PageLayoutCache.updateEntry: JavaScript found enabled, found
    // disabled, and the agent counted as answered with no entries.
    public static final SwitchFunction JS_ENABLED = new SwitchFunction(1, 30);
    public static final SwitchFunction JS_DISABLED = new SwitchFunction(1, 31);
    public static final SwitchFunction ANSWERED_EMPTY = new SwitchFunction(1, 32);
    // which of the functions above this instance performs
    public final int selector;

    /**
     * selector is fixed at construction, so an instance always runs the same step.
     */
    public SwitchFunction(int n, int selector) {
        super(n);
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object o) {
        try {
            switch (this.selector) {
                case 0: {
                    // getCanonicalFile resolves dot segments and symbolic links and may throw
                    // IOException, so different spellings of one file give the same path string.
                    File file = (File)o;
                    Preconditions.checkNotNullParameter(file, "it");
                    String string2 = file.getCanonicalFile().getAbsolutePath();
                    Preconditions.checkNotNullExpressionValue(string2, "file.canonicalFile.absolutePath");
                    return new CounterGate(string2);
                }
                case 1: {
                    Runnable runnable = (Runnable)o;
                    Preconditions.checkNotNullParameter(runnable, "it");
                    // A new main-looper Handler is made on each call. The runnable runs later on
                    // the main thread, while Unit is returned at once.
                    new Handler(Looper.getMainLooper()).post(runnable);
                    return Unit.INSTANCE;
                }
                case 2: {
                    View view = (View)o;
                    Preconditions.checkNotNullParameter(view, "it");
                    return new WebViewScanner(view);
                }
                case 3: {
                    View view = (View)o;
                    Preconditions.checkNotNullParameter(view, "it");
                    boolean bl = true;
                    // Window visibility 0 is View.VISIBLE, so INVISIBLE or GONE gives false.
                    if (view.getWindowVisibility() != 0) {
                        bl = false;
                    }
                    return bl;
                }
                case 4: {
                    Map.Entry entry = (Map.Entry)o;
                    Preconditions.checkNotNullParameter(entry, "entry");
                    Object value = entry.getValue();
                    // Byte arrays are joined with ", " and a limit of -1, so they are never cut
                    // short. Other values use String.valueOf, which gives "null" for null. A key
                    // named id holding bytes {1, 2} gives "  id = 1, 2".
                    String value2 = value instanceof byte[] ? kotlin.collections.ArraysKt.joinToString((byte[])value, ", ", "", "", -1, "...", null) : String.valueOf(entry.getValue());
                    return "  " + ((NamedValue)entry.getKey()).name + " = " + value2;
                }
                case 5: {
                    Preconditions.checkNotNullParameter((Context)o, "it");
                    // The Context is checked for null and otherwise ignored, and the result is
                    // always an empty list.
                    return EmptyList.INSTANCE;
                }
                case 6: {
                    Map.Entry entry = (Map.Entry)o;
                    Preconditions.checkNotNullParameter(entry, "it");
                    // Formats key=count from the AtomicLong's current value; for example, key a
                    // holding 3 gives a=3.
                    return (String)entry.getKey() + "=" + ((AtomicLong)entry.getValue()).get();
                }
                case 7: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    // May return null when the argument is the top of the hierarchy.
                    return viewParent.getParent();
                }
                case 8: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    // Tests for the same type that case 9 casts to, but without throwing.
                    return viewParent instanceof View;
                }
                case 9: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    // A parent that is not a View fails here with ClassCastException.
                    return (View)viewParent;
                }
                case 10: {
                    // byteValue keeps the low 8 bits, and %02x prints a Byte as unsigned two-digit
                    // hex: 10 gives 0a, -1 gives ff, and 300 becomes 44, which gives 2c.
                    return String.format("%02x", Arrays.copyOf(new Object[]{((Number)o).byteValue()}, 1));
                }
                case 11: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    return viewParent.getParent();
                }
                case 12: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    return viewParent instanceof ViewGroup;
                }
                case 13: {
                    DocumentState documentState = (DocumentState)o;
                    Preconditions.checkNotNullParameter(documentState, "it");
                    DocumentState documentState2 = documentState;
                    // An answered state is returned as the same object, and only an unanswered one
                    // is replaced by a copy.
                    if (!documentState.answered) {
                        documentState2 = DocumentState.copy(documentState, null, true, null, false, false, 123);
                    }
                    return documentState2;
                }
                case 14: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    return (ViewGroup)viewParent;
                }
                case 15: {
                    DocumentState documentState = (DocumentState)o;
                    Preconditions.checkNotNullParameter(documentState, "it");
                    DocumentState documentState3 = documentState;
                    // Only an unmeasurable state is copied; otherwise the argument itself is
                    // returned.
                    if (documentState.unmeasurable) {
                        documentState3 = DocumentState.copy(documentState, null, false, null, false, false, 95);
                    }
                    return documentState3;
                }
                case 16: {
                    DocumentState documentState = (DocumentState)o;
                    Preconditions.checkNotNullParameter(documentState, "it");
                    DocumentState documentState4 = documentState;
                    // This is the opposite test to case 15: only a measurable state is copied, and
                    // the copy call differs from case 15's only in its last boolean.
                    if (!documentState.unmeasurable) {
                        documentState4 = DocumentState.copy(documentState, null, false, null, false, true, 95);
                    }
                    return documentState4;
                }
                case 17: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    // Cases 17 to 19 repeat the parent step of cases 7 and 11 under separate
                    // selectors.
                    return viewParent.getParent();
                }
                case 18: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    return viewParent.getParent();
                }
                case 19: {
                    ViewParent viewParent = (ViewParent)o;
                    Preconditions.checkNotNullParameter(viewParent, "it");
                    return viewParent.getParent();
                }
                case 20: {
                    // instanceof needs no cast, so any argument is accepted, and null gives false.
                    return o instanceof View;
                }
                case 21: {
                    return o instanceof View;
                }
                case 22: {
                    return o instanceof View;
                }
                case 23: {
                    // The View cast and the null check can throw; otherwise the answer is always
                    // true.
                    Preconditions.checkNotNullParameter((View)o, "it");
                    return Boolean.TRUE;
                }
                case 24: {
                    ResultState resultState = (ResultState)o;
                    Preconditions.checkNotNullParameter(resultState, "it");
                    return resultState.frame;
                }
                case 25: {
                    // Looks up timing for one session id, first from the lifecycle manager's
                    // cached snapshot and then from the session store.
                    String sessionId = (String)o;
                    Preconditions.checkNotNullParameter(sessionId, "sessionId");
                    LifecycleManager lifecycleManager = LifecycleManager.instance;
                    SessionInfo sessionInfo;
                    if (lifecycleManager != null) {
                        ReentrantLock reentrantLock = lifecycleManager.stateLock;
                        reentrantLock.lock();
                        // The lock is held only while the snapshot and timer are read, and finally
                        // releases it even when that work throws.
                        try {
                            SessionTimer sessionTimer = lifecycleManager.sessionTimer;
                            CachedSnapshot cacheEntry = lifecycleManager.cachedSnapshot;
                            // A cached snapshot is used only for the same id. Otherwise, or when
                            // the timer is stopped, sessionInfo stays null and the store path
                            // runs.
                            if (cacheEntry != null && Preconditions.areEqual(cacheEntry.sessionId, sessionId)) {
                                String localSessionId = cacheEntry.sessionId;
                                Preconditions.checkNotNullParameter(localSessionId, "localSessionId");
                                if (!sessionTimer.running) {
                                    sessionInfo = null;
                                } else {
                                    // One reading of the clock serves as both the timestamp and
                                    // the point at which elapsed time is computed, so the two
                                    // agree.
                                    long l = SystemClock.elapsedRealtimeNanos();
                                    long l2 = sessionTimer.computeElapsed(l);
                                    sessionInfo = new SessionInfo(l, l2, localSessionId, sessionTimer.startTime, System.currentTimeMillis());
                                }
                            } else {
                                sessionInfo = null;
                            }
                        }
                        finally {
                            reentrantLock.unlock();
                        }
                        if (sessionInfo != null) {
                            return sessionInfo;
                        }
                    }
                    Object object;
                    try {
                        // reading the field makes sure SessionTracker is initialized
                        SessionTracker sessionTracker = SessionTracker.instance;
                        object = AppHelper.getCoordinator().getSessionStore();
                    }
                    catch (Throwable error) {
                        // Any throwable from the store lookup becomes a failure result instead of
                        // escaping.
                        object = SdkHelpers.failureOf(error);
                    }
                    // A failure result counts as no timer, which gives elapsed 0 and start time 0.
                    // A timer that is not running still reports its current value, but its start
                    // time is given as 0.
                    SessionTimer timer = (SessionTimer)(!(object instanceof FailureResult2) ? object : null);
                    long elapsed = timer != null ? timer.current() : 0L;
                    long l3 = timer != null && timer.running ? timer.startTime : 0L;
                    long currentTimeMillis = System.currentTimeMillis();
                    return new SessionInfo(SystemClock.elapsedRealtimeNanos(), elapsed, sessionId, l3, currentTimeMillis);
                }
                case 26: {
                    File file = (File)o;
                    Preconditions.checkNotNullParameter(file, "file");
                    // The name match is exact and case-sensitive: bundle.zip gives true and
                    // Bundle.zip gives false.
                    return Preconditions.areEqual(file.getName(), "bundle.zip");
                }
                case 27: {
                    File file = (File)o;
                    Preconditions.checkNotNullParameter(file, "file");
                    // The extension is compared ignoring case, so a.ZIP gives application/zip and
                    // a.log gives text/plain.
                    String string2 = FileExtensions.extensionOf(file).equalsIgnoreCase("zip") ? "application/zip" : "text/plain";
                    return string2;
                }
                case 28: {
                    File file = (File)o;
                    Preconditions.checkNotNullParameter(file, "file");
                    // The prefix test is case-sensitive: data1.txt gives true and Data1.txt gives
                    // false.
                    return file.getName().startsWith("data");
                }
                case 30: {
                    AgentState state = (AgentState)o;
                    // Keeps hasEntries and answered and passes false as the third argument, where
                    // case 31 passes true.
                    return new AgentState(state.hasEntries, state.answered, false);
                }
                case 31: {
                    AgentState state = (AgentState)o;
                    return new AgentState(state.hasEntries, state.answered, true);
                }
                case 32: {
                    AgentState state = (AgentState)o;
                    // jsDisabled is the only value carried over from the old state.
                    return new AgentState(false, true, state.jsDisabled);
                }
                // Serves selector 29 and any selector not listed, such as a negative one: zip
                // files get application/zip and all others get video/mp4.
                default: {
                    File file = (File)o;
                    Preconditions.checkNotNullParameter(file, "file");
                    String string3 = FileExtensions.extensionOf(file).equalsIgnoreCase("zip") ? "application/zip" : "video/mp4";
                    return string3;
                }
            }
        } catch (Throwable throwable) {
            // Failed casts and null checks throw unchecked exceptions, and this catch rethrows
            // them unchanged just like checked ones.
            throw sneakyThrow(throwable);
        }
    }

    // lets checked exceptions such as IOException pass through unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable leaves as it is and invoke needs no
        // throws clause.
        throw (T) thrown;
    }
}
