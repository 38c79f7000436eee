/*
 * Reads and writes primitive values at a raw offset inside a target object through
 * sun.misc.Unsafe. Bytes and booleans go through UnsafeByteAccess, which picks its big- or
 * little-endian helper from IS_BIG_ENDIAN. Doubles and floats are stored as their bit patterns
 * through getLong/putLong and getInt/putInt, which this class does not override. Each method
 * switches on kind, but case 0 and the default run the same code, so kind never changes the
 * result.
 */
package unnamed;

import sun.misc.Unsafe;

public final class MemoryAccessorUnsafe extends UnsafeMemoryBase {
    /**
     * Set once in the constructor. No method gives any value a path of its own, so every kind
     * behaves like 0.
     */
    public final int kind;

    public MemoryAccessorUnsafe(Unsafe unsafe, int kind) {
        super(unsafe);
        this.kind = kind;
    }

    @Override
    public final byte getByte(Object target, long offset) {
        // Byte order only selects which UnsafeByteAccess helper runs. putByte checks the same
        // flag, so a byte written there reads back unchanged here.
        switch (this.kind) {
            case 0:
                return UnsafeByteAccess.IS_BIG_ENDIAN ? UnsafeByteAccess.getByteBigEndian(target, offset) : UnsafeByteAccess.getByteLittleEndian(target, offset);
            default:
                return UnsafeByteAccess.IS_BIG_ENDIAN ? UnsafeByteAccess.getByteBigEndian(target, offset) : UnsafeByteAccess.getByteLittleEndian(target, offset);
        }
    }

    @Override
    public final double getDouble(Object target, long offset) {
        // Reinterprets the eight bytes from getLong as IEEE 754 bits. For example, long
        // 0x3FF0000000000000 reads as 1.0.
        switch (this.kind) {
            case 0:
                return Double.longBitsToDouble(getLong(target, offset));
            default:
                return Double.longBitsToDouble(getLong(target, offset));
        }
    }

    @Override
    public final float getFloat(Object target, long offset) {
        // Applies the same bit reinterpretation to four bytes: for example, int 0x3F800000 reads
        // as 1.0f.
        switch (this.kind) {
            case 0:
                return Float.intBitsToFloat(getInt(target, offset));
            default:
                return Float.intBitsToFloat(getInt(target, offset));
        }
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        // Any non-zero byte counts as true, so a stored 2 reads as true, even though putBoolean
        // itself only writes 1 or 0.
        switch (this.kind) {
            case 0:
                if (UnsafeByteAccess.IS_BIG_ENDIAN) {
                    if (UnsafeByteAccess.getByteBigEndian(target, offset) != 0) {
                        return true;
                    }
                    return false;
                } else if (UnsafeByteAccess.getByteLittleEndian(target, offset) != 0) {
                    return true;
                } else {
                    return false;
                }
            default:
                if (UnsafeByteAccess.IS_BIG_ENDIAN) {
                    if (UnsafeByteAccess.getByteBigEndian(target, offset) != 0) {
                        return true;
                    }
                    return false;
                } else if (UnsafeByteAccess.getByteLittleEndian(target, offset) != 0) {
                    return true;
                } else {
                    return false;
                }
        }
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        switch (this.kind) {
            case 0:
                if (UnsafeByteAccess.IS_BIG_ENDIAN) {
                    UnsafeByteAccess.putByteBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeByteAccess.putByteLittleEndian(target, offset, value);
                    return;
                }
            default:
                if (UnsafeByteAccess.IS_BIG_ENDIAN) {
                    UnsafeByteAccess.putByteBigEndian(target, offset, value);
                    return;
                } else {
                    UnsafeByteAccess.putByteLittleEndian(target, offset, value);
                    return;
                }
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        // doubleToLongBits turns every NaN into one canonical pattern, so a NaN with a custom
        // payload does not come back bit for bit through getDouble.
        switch (this.kind) {
            case 0:
                putLong(target, offset, Double.doubleToLongBits(value));
                return;
            default:
                putLong(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float f) {
        // floatToIntBits also collapses every NaN to one canonical pattern, so NaN payloads are
        // lost on the way to putInt.
        switch (this.kind) {
            case 0:
                putInt(target, offset, Float.floatToIntBits(f));
                return;
            default:
                putInt(target, offset, Float.floatToIntBits(f));
                return;
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (this.kind) {
            case 0:
                // Encodes true as 1 and false as 0, the single-byte form that getBoolean tests
                // against zero.
                byte b8 = (byte) (value ? 1 : 0);
                if (UnsafeByteAccess.IS_BIG_ENDIAN) {
                    UnsafeByteAccess.putByteBigEndian(target, offset, b8);
                    return;
                } else {
                    UnsafeByteAccess.putByteLittleEndian(target, offset, b8);
                    return;
                }
            default:
                byte b9 = (byte) (value ? 1 : 0);
                if (UnsafeByteAccess.IS_BIG_ENDIAN) {
                    UnsafeByteAccess.putByteBigEndian(target, offset, b9);
                    return;
                } else {
                    UnsafeByteAccess.putByteLittleEndian(target, offset, b9);
                    return;
                }
        }
    }

    @Override
    public final boolean supportsUnalignedAccess() {
        // Reports no unaligned-access support, whatever kind is.
        switch (this.kind) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}
