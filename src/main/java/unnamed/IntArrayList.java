package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

/** The list of a repeated int32 field, kept as an int array (protobuf's IntArrayList). */
public final class IntArrayList extends MutableListBase implements RandomAccess {
    public int[] array;
    public int size;

    public IntArrayList(int[] array, int size, boolean isMutable) {
        this.isMutable = isMutable;
        this.array = array;
        this.size = size;
    }

    public final void addInt(int value) {
        ensureIsMutable();
        int count = this.size;
        int[] current = this.array;
        if (count == current.length) {
            this.array = Arrays.copyOf(current, ((count * 3) / 2) + 1);
        }
        this.array[count] = value;
        this.size = count + 1;
        this.modCount++;
    }

    @Override
    public final boolean add(Object e) {
        addInt((Integer) e);
        return true;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(StringFormatter.startMessage(i, "Index:", ", Size:").append(this.size).toString());
        }
    }

    @Override
    public final IntArrayList mutableCopyWithCapacity(int capacity) {
        if (capacity >= this.size) {
            return new IntArrayList(Arrays.copyOf(this.array, capacity), this.size, true);
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.array[i];
    }

    @Override
    public final int size() {
        return this.size;
    }
}
