package unnamed;

/**
 * The preferences serializer's branch for each value case of PreferenceValue, indexed by case
 * number less one. Cases in order: boolean, float, integer, long, string, string set, double,
 * bytes, not set. Branches: 1 boolean, 2 float, 3 double, 4 integer, 5 long, 6 string, 7 string
 * set, 8 bytes, 9 not set.
 */
public final class ValueCaseTable {
    public static final int[] ORDINALS = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
