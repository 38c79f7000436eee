/*
 * Keeps fixed integer id arrays as public static constants, and has no other members. Code reads
 * the arrays directly with no instance, since the class is abstract. Within each array the values
 * are in ascending order.
 */
package unnamed;

public abstract class AttrIdTable {
    public static final int[] attrIdsSet1 = {16843247, 16843248, 16843249, 2130903421, 2130904095, 2130904096};
    public static final int[] attrIdsSet2 = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903414, 2130903415, 2130903416, 2130903420, 2130903894, 2130903946};
    /**
     * A one-element array, and its only value is also the last entry of attrIdsSet4.
     */
    public static final int[] attrIdsSet3 = {2130904282};
    public static final int[] attrIdsSet4 = {16842930, 16843256, 2130903476, 2130903477, 2130904282};
    /**
     * Holds the same values as attrIdsSet4 minus that array's final entry.
     */
    public static final int[] attrIdsSet5 = {16842930, 16843256, 2130903476, 2130903477};
    public static final int[] attrIdsSet6 = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130903086, 2130903088, 2130903408, 2130903411, 2130903462, 2130903464, 2130903575, 2130903602, 2130903607, 2130903630, 2130903661, 2130903676, 2130903907, 2130903935, 2130903997, 2130904014, 2130904035, 2130904094, 2130904219, 2130904296};
    public static final int[] attrIdsSet7 = {16843239, 2130903624, 2130903908};
    public static final int[] attrIdsSet8 = {16843039, 16843040, 2130903827, 2130903832};
    public static final int[] attrIdsSet9 = {16842994, 16843062, 2130903081, 2130903837, 2130903994, 2130904023, 2130904278};
    /**
     * Holds all six values of attrIdsSet1 plus four more, merged in ascending order.
     */
    public static final int[] attrIdsSet10 = {16843247, 16843248, 16843249, 16843627, 16843628, 2130903421, 2130904095, 2130904096, 2130904103, 2130904104};
    /**
     * Has the same contents as attrIdsSet10 but is a separate array object, so writing to one does
     * not change the other.
     */
    public static final int[] attrIdsSet11 = {16843247, 16843248, 16843249, 16843627, 16843628, 2130903421, 2130904095, 2130904096, 2130904103, 2130904104};
}
