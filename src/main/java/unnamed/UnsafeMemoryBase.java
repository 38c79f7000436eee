package unnamed;

import sun.misc.Unsafe;

/**
 * Reads and writes the fields of objects at their offsets through Unsafe. Ints, longs and
 * references go straight to Unsafe; the other widths are left to the subclass.
 */
public abstract class UnsafeMemoryBase {
    public final Unsafe unsafe;

    public UnsafeMemoryBase(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public abstract byte getByte(Object target, long offset);

    public abstract double getDouble(Object target, long offset);

    public abstract float getFloat(Object target, long offset);

    public abstract boolean getBoolean(Object target, long offset);

    public abstract void putByte(Object target, long offset, byte value);

    public abstract void putDouble(Object target, long offset, double value);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract boolean supportsUnalignedAccess();

    public final int getInt(Object target, long offset) {
        return this.unsafe.getInt(target, offset);
    }

    public final void putInt(Object target, long offset, int value) {
        this.unsafe.putInt(target, offset, value);
    }

    public final long getLong(Object target, long offset) {
        return this.unsafe.getLong(target, offset);
    }

    public final void putLong(Object target, long offset, long value) {
        this.unsafe.putLong(target, offset, value);
    }

    public final Object getObject(Object target, long offset) {
        return this.unsafe.getObject(target, offset);
    }

    public final void putObject(Object target, long offset, Object value) {
        this.unsafe.putObject(target, offset, value);
    }

    public final long objectFieldOffset(java.lang.reflect.Field field) {
        return this.unsafe.objectFieldOffset(field);
    }
}
