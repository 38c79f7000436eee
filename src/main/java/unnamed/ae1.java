package unnamed;

import java.nio.ByteOrder;

/**
 * Short leftover name: single-byte access for accessors that read whole ints. g tells whether the
 * platform is big-endian; h and i read the byte at offset from the aligned int that holds it
 * (big- and little-endian), l and m write it.
 */
public final class ae1 {
    public static final boolean g = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    public static byte h(Object target, long offset) {
        return (byte) (MemoryAccessor.accessor.getInt(target, offset & ~3L) >>> (int) (((~offset) & 3L) << 3));
    }

    public static byte i(Object target, long offset) {
        return (byte) (MemoryAccessor.accessor.getInt(target, offset & ~3L) >>> (int) ((offset & 3L) << 3));
    }

    public static void l(Object target, long offset, byte value) {
        int intValue = MemoryAccessor.accessor.getInt(target, offset & ~3L);
        int shift = (int) (((~offset) & 3L) << 3);
        MemoryAccessor.accessor.putInt(target, offset & ~3L, (intValue & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }

    public static void m(Object target, long offset, byte value) {
        int intValue = MemoryAccessor.accessor.getInt(target, offset & ~3L);
        int shift = (int) ((offset & 3L) << 3);
        MemoryAccessor.accessor.putInt(target, offset & ~3L, (intValue & ~(0xFF << shift)) | ((value & 0xFF) << shift));
    }
}
