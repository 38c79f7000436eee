package unnamed;

import android.graphics.RectF;
import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers shared by the capture and encoding code: hash-code steps of value classes,
 * one-element lists, H.264 NAL unit scanning, layout suppression, and the memory kept in reserve
 * for crash handling. Also the base of the SDK's session events, which pass their kind.
 */
public class HashCombiner {

    /** The event kind a subclass passes. */
    public final int kind;

    /**
     * Memory kept in reserve from the first crash handler on; freed when a crash comes in so the
     * report can be built.
     */
    public static byte[] reservedMemory;

    private static Method hiddenSuppressLayout;
    private static boolean hiddenSuppressLayoutLooked;

    public HashCombiner(int kind) {
        this.kind = kind;
    }

    /** The reason object of the given kind, e.g. the reason a session's video was given up. */
    public static HashCombiner forCode(int code) {
        return new HashCombiner(code);
    }

    /**
     * Whether the enum names of the descriptor are matched without regard to case when its alias map
     * is built. The serializer configuration (see OcclusionConfigApplier's toString) has
     * decodeEnumsCaseInsensitive off, so they never are.
     */
    public static boolean checkDescriptor(SerializerContext context, ClassDescriptor descriptor) {
        return false;
    }

    /** One step of a data-class hash: adds an int to the running hash and multiplies by 31. */
    public static int combine(int value, int hash) {
        return (hash + Integer.hashCode(value)) * 31;
    }

    /** Same step as combine. */
    public static int combineInt(int value, int hash) {
        return (hash + Integer.hashCode(value)) * 31;
    }

    /** Adds the hash of an object (0 for null) to the running hash and multiplies by 31. */
    public static int mix(int hash, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * 31;
    }

    /** Adds the hash of a boolean to the running hash and multiplies by 31. */
    public static int combineBooleanHash(int hash, boolean value) {
        return (hash + Boolean.hashCode(value)) * 31;
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    public static List singletonListOf(Object element) {
        return Collections.singletonList(element);
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    public static List wrapList(Object element) {
        return Collections.singletonList(element);
    }

    public static List toList(RectF rect) {
        return Collections.singletonList(rect);
    }

    /**
     * Stops or restarts layout passes of a ViewGroup (public from API 29, hidden before).
     */
    public static void suppressLayout(ViewGroup group, boolean suppress) {
        if (Build.VERSION.SDK_INT >= 29) {
            group.suppressLayout(suppress);
            return;
        }
        if (!hiddenSuppressLayoutLooked) {
            try {
                hiddenSuppressLayout = ViewGroup.class.getDeclaredMethod("suppressLayout", boolean.class);
                hiddenSuppressLayout.setAccessible(true);
            } catch (NoSuchMethodException e) {
                hiddenSuppressLayout = null;
            }
            hiddenSuppressLayoutLooked = true;
        }
        if (hiddenSuppressLayout != null) {
            try {
                hiddenSuppressLayout.invoke(group, suppress);
            } catch (Exception ignored) {
                // Layout simply stays as it was.
            }
        }
    }

    /**
     * Returns the next NAL unit of an Annex-B H.264 stream (without its start code) and moves the
     * buffer to the start code after it; null when no unit is left.
     */
    public static ByteBuffer nextNalUnit(ByteBuffer buf) {
        skipToNalUnit(buf);
        if (!buf.hasRemaining()) {
            return null;
        }
        int start = buf.position();
        int end = findStartCode(buf, start);
        ByteBuffer unit = buf.duplicate();
        unit.position(start);
        unit.limit(end);
        buf.position(end);
        return unit;
    }

    /**
     * Moves the SPS (type 7) and PPS (type 8) NAL units of an Annex-B frame into the two lists,
     * without their NAL header byte (AvcConfigBox writes it), and removes them from the frame,
     * which keeps its other units with their start codes.
     */
    public static void extractParameterSets(ByteBuffer data, List spsOut, List ppsOut) {
        int begin = data.position();
        ByteBuffer in = data.duplicate();
        ByteBuffer out = data.duplicate();
        while (true) {
            int codeStart = in.position();
            ByteBuffer unit = nextNalUnit(in);
            if (unit == null) {
                break;
            }
            int type = unit.remaining() > 0 ? unit.get(unit.position()) & 0x1f : 0;
            if (type == 7 || type == 8) {
                ByteBuffer copy = ByteBuffer.allocate(unit.remaining() - 1);
                copy.put((ByteBuffer) unit.duplicate().position(unit.position() + 1));
                copy.flip();
                (type == 7 ? spsOut : ppsOut).add(copy);
                continue;
            }
            // The unit keeps its start code, copied from where it stood; out never passes in.
            int unitEnd = unit.limit();
            for (int i = Math.max(codeStart, begin); i < unitEnd; i++) {
                out.put(data.get(i));
            }
        }
        data.limit(out.position());
    }

    /** Same as extractParameterSets. */
    public static void splitParameterSets(ByteBuffer data, List spsOut, List ppsOut) {
        extractParameterSets(data, spsOut, ppsOut);
    }

    /** Moves the buffer just past the next 00 00 01 start code, or to its end. */
    private static void skipToNalUnit(ByteBuffer buf) {
        int limit = buf.limit();
        for (int i = buf.position(); i + 2 < limit; i++) {
            if (buf.get(i) == 0 && buf.get(i + 1) == 0 && buf.get(i + 2) == 1) {
                buf.position(i + 3);
                return;
            }
        }
        buf.position(limit);
    }

    /**
     * Index of the next start code at or after from (including the leading zero of a 4-byte
     * code), or the buffer's limit.
     */
    private static int findStartCode(ByteBuffer buf, int from) {
        int limit = buf.limit();
        for (int i = from; i + 2 < limit; i++) {
            if (buf.get(i) == 0 && buf.get(i + 1) == 0 && buf.get(i + 2) == 1) {
                return (i > from && buf.get(i - 1) == 0) ? i - 1 : i;
            }
        }
        return limit;
    }

    /**
     * When the context carries the undispatched marker, finds the undispatched coroutine that
     * called continuation by walking its chain of callers, saves the thread context (context,
     * oldValue) in it and returns it; null otherwise (kotlinx's updateUndispatchedCompletion).
     */
    public static ThreadLocalContinuation updateUndispatchedCompletion(Continuation4 continuation, CoroutineContext context, Object oldValue) {
        if (!(continuation instanceof BaseContinuation) || context.get(UndispatchedMarker.INSTANCE) == null) {
            return null;
        }
        Continuation4 frame = continuation;
        while (true) {
            Continuation4 caller;
            // A coroutine dispatched elsewhere (withContext) ends the search.
            if (frame instanceof UndispatchedCoroutine) {
                return null;
            } else if (frame instanceof BaseContinuation) {
                caller = ((BaseContinuation) frame).completion;
            } else if (frame instanceof ScopedCoroutineBase) {
                caller = ((ScopedCoroutineBase) frame).continuation;
            } else {
                return null;
            }
            if (caller instanceof ThreadLocalContinuation) {
                ThreadLocalContinuation completion = (ThreadLocalContinuation) caller;
                completion.saveThreadLocal(context, oldValue);
                return completion;
            }
            if (caller == null) {
                return null;
            }
            frame = caller;
        }
    }

    /**
     * The context of a new coroutine in the scope (kotlinx's newCoroutineContext): the scope's
     * context with the given one added over it, plus the default dispatcher when there is no
     * interceptor.
     */
    public static CoroutineContext createContext(CoroutineContextProvider scope, CoroutineContext context) {
        CoroutineContext combined = combineContext(scope.getCoroutineContext(), context, true);
        CoroutineDispatcher dispatcher = DefaultConfigs.defaultSettings;
        return combined != dispatcher && combined.get(CompatHelper.INTERCEPTOR_KEY) == null ? combined.plus(dispatcher) : combined;
    }

    /**
     * The appended context's elements over the original's (kotlinx's foldCopies). kotlinx copies
     * CopyableThreadContextElements for a child here; no element of this runtime is one, so the
     * two contexts are simply added.
     */
    public static CoroutineContext combineContext(CoroutineContext original, CoroutineContext appended, boolean isNewCoroutine) {
        return original.plus(appended);
    }

    /**
     * The saved-state handles view model of the owner (androidx's savedStateHandlesVM): the one
     * stored under its key in the owner's view model store, made by ViewModelFactoryImpl and
     * stored there when there is none yet.
     */
    public static InsertionOrderedMap fromStoreHolder(ViewModelStoreHolder owner) {
        java.util.LinkedHashMap<String, ViewModel> map = owner.getViewModelStore().map;
        String key = "androidx.lifecycle.internal.SavedStateHandlesVM";
        ViewModel viewModel = map.get(key);
        if (!(viewModel instanceof InsertionOrderedMap)) {
            viewModel = new ViewModelFactoryImpl().create(InsertionOrderedMap.class, androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE);
            map.put(key, viewModel);
        }
        return (InsertionOrderedMap) viewModel;
    }
}
