package unnamed;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

/** The process-wide accessor of object fields by offset, over sun.misc.Unsafe. */
public final class MemoryAccessor {
    public static final Unsafe unsafe = findUnsafe();
    public static final UnsafeMemoryBase accessor = new MemoryAccessorUnsafe(unsafe, 0);

    private static Unsafe findUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("sun.misc.Unsafe is not available", e);
        }
    }

    public static void putObject(Object target, long offset, Object value) {
        accessor.putObject(target, offset, value);
    }
}
