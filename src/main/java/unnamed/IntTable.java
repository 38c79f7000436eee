/*
 * Growable int array where Integer.MIN_VALUE marks an empty slot, plus a decoder that fills a
 * fixed-size table from a BitReader.
 */
package unnamed;

import java.util.Arrays;

public final class IntTable {
    public int[] table;

    public IntTable() {
        int[] iArr = new int[128];
        this.table = iArr;
        Arrays.fill(iArr, Integer.MIN_VALUE);
    }

    /**
     * Each slot adds the value from readZigZagInt to the previous slot modulo 256, starting from
     * 8. Once a step yields zero, reading stops and the remaining slots repeat the last nonzero
     * value. Example: previous 8 and read -3 give (-3 + 8 + 256) % 256 = 5.
     */
    public static IntTable decode(BitReader bitSource, int i) {
        IntTable intTable = new IntTable(0);
        intTable.table = new int[i];
        int zigZagInt = 8;
        int i2 = 8;
        for (int i3 = 0; i3 < i; i3++) {
            if (zigZagInt != 0) {
                zigZagInt = (AppHelper.readZigZagInt(bitSource) + i2 + 256) % 256;
            }
            int[] iArr = intTable.table;
            if (zigZagInt != 0) {
                i2 = zigZagInt;
            }
            iArr[i3] = i2;
        }
        return intTable;
    }

    /**
     * Growing stretches the array to i + 128 and marks the new slots empty. MIN_VALUE is refused
     * because it would read back as empty.
     */
    public final void put(int i, int i2) {
        if (i2 == Integer.MIN_VALUE) {
            throw new IllegalArgumentException("This implementation can not store -2147483648");
        }
        int[] iArr = this.table;
        if (iArr.length <= i) {
            int newLength = i + 128;
            int[] iArr2 = new int[newLength];
            System.arraycopy(iArr, 0, iArr2, 0, iArr.length);
            int[] iArr3 = this.table;
            Arrays.fill(iArr2, iArr3.length, newLength, Integer.MIN_VALUE);
            this.table = iArr2;
        }
        int i3 = this.table[i];
        this.table[i] = i2;
    }

    // Leaves the table unallocated; the caller assigns it.
    public IntTable(int i) {}
}
