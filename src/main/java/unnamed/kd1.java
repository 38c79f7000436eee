package unnamed;

import java.util.Arrays;

/**
 * Short leftover name: the unknown fields of a lite message, as parallel arrays of tags and values
 * in the order read. c makes a new, mutable set; d stores one field.
 */
public final class kd1 {
    public int count;
    public int[] tags;
    public Object[] objects;
    public boolean isMutable;

    public kd1(int count, int[] tags, Object[] objects, boolean isMutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.isMutable = isMutable;
    }

    public static kd1 c() {
        return new kd1(0, new int[8], new Object[8], true);
    }

    public final void d(int tag, Object value) {
        if (!this.isMutable) {
            throw new UnsupportedOperationException();
        }
        int n = this.count;
        int[] tagArray = this.tags;
        if (n == tagArray.length) {
            int grown = n < 4 ? 8 : n + (n >> 1);
            this.tags = Arrays.copyOf(tagArray, grown);
            this.objects = Arrays.copyOf(this.objects, grown);
        }
        this.tags[n] = tag;
        this.objects[n] = value;
        this.count = n + 1;
    }
}
