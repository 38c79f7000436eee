/*
 * Lookup tables that map enum ordinals and slot indexes to case numbers. Each write is guarded
 * against NoSuchFieldError, so a missing constant leaves its slot at 0.
 */
package unnamed;

public abstract class EnumMaps {
    public static final int[] $SwitchMap$unnamed$JavaType = new int[JavaType.values().length];
    public static final int[] indexMap;

    static {
        try {
            $SwitchMap$unnamed$JavaType[JavaType.BYTE_STRING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$unnamed$JavaType[JavaType.MESSAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            var ignored = JavaType.VOID;
            // VOID is read only so that a missing constant throws here. Its slot is set at the
            // fixed index 6, not at its ordinal.
            $SwitchMap$unnamed$JavaType[6] = 3;
        } catch (final NoSuchFieldError ignored) {
        }
        // indexMap is sized from the slot array, then indexes 3, 1 and 0 get 1, 2 and 3.
        indexMap = new int[StringFormatter.createSlots(4).length];
        try {
            indexMap[3] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indexMap[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
