package unnamed;

import java.nio.ByteOrder;

/**
 * Single-byte access for accessors that read whole ints, as protobuf's UnsafeUtil has it:
 * IS_BIG_ENDIAN tells whether the platform is big-endian; getByteBigEndian and getByteLittleEndian
 * read the byte at offset from the aligned int that holds it, putByteBigEndian and
 * putByteLittleEndian write it.
 */
public final class UnsafeByteAccess {
    public static final boolean IS_BIG_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    public static byte getByteBigEndian(Object target, long offset) {
        return (byte) (MemoryAccessor.accessor.getInt(target, offset & ~3L) >>> (int) (((~offset) & 3L) << 3));
    }

    public static byte getByteLittleEndian(Object target, long offset) {
        return (byte) (MemoryAccessor.accessor.getInt(target, offset & ~3L) >>> (int) ((offset & 3L) << 3));
    }

    public static void putByteBigEndian(Object target, long offset, byte value) {
        int intValue = MemoryAccessor.accessor.getInt(target, offset & ~3L);
        int shift = (int) (((~offset) & 3L) << 3);
        MemoryAccessor.accessor.putInt(target, offset & ~3L, (intValue & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }

    public static void putByteLittleEndian(Object target, long offset, byte value) {
        int intValue = MemoryAccessor.accessor.getInt(target, offset & ~3L);
        int shift = (int) ((offset & 3L) << 3);
        MemoryAccessor.accessor.putInt(target, offset & ~3L, (intValue & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }
}
