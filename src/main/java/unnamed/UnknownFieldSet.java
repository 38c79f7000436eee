package unnamed;

import java.util.Arrays;

/**
 * The fields of a message that its schema does not know, kept as parallel lists of tags and
 * values. EMPTY is shared and frozen; a message gets its own set before fields are added.
 */
public final class UnknownFieldSet {
    public static final UnknownFieldSet EMPTY = new UnknownFieldSet(0, new int[0], new Object[0], false);

    public int count;
    public int[] tags;
    public Object[] objects;
    public boolean mutable;
    /** The serialized size once computed, -1 before. */
    public int sizeCache = -1;

    public UnknownFieldSet(int count, int[] tags, Object[] objects, boolean mutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.mutable = mutable;
    }

    public static UnknownFieldSet newInstance() {
        return new UnknownFieldSet(0, new int[8], new Object[8], true);
    }

    /** Adds a field under its tag (field number and wire type); only a mutable set takes one. */
    public final void addField(int tag, Object value) {
        if (!this.mutable) {
            throw new UnsupportedOperationException();
        }
        if (this.count == this.tags.length) {
            int newLength = this.count < 4 ? 8 : this.count * 2;
            this.tags = Arrays.copyOf(this.tags, newLength);
            this.objects = Arrays.copyOf(this.objects, newLength);
        }
        this.tags[this.count] = tag;
        this.objects[this.count] = value;
        this.count++;
    }
}
