/*
 * Buffer whose data field changes type with kind. Kind 3 holds a growing int array, the list
 * constructor sets kind 0, and the hub constructor sets kind 2. ensureCapacity, appendString and
 * recycle read data as a char array, and toString prints it as text only for kind 1. Each method
 * casts data to the type it expects, so a caller must call only the methods that match what data
 * currently holds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public final class ResizableBuffer {
    public final int kind;
    public Object data;
    public int size;

    /**
     * Leaves data null and size zero, so data must be assigned before any method that casts it.
     */
    public ResizableBuffer(int kind, boolean flag) {
        this.kind = kind;
    }

    public ResizableBuffer(int kind) {
        this.kind = kind;
        switch (kind) {
            // Kind 3 starts with 128 ints and no elements. Every other kind starts with a
            // one-element list holding null, and size 1.
            case 3:
                this.data = new int[128];
                return;
            default:
                this.size = 1;
                this.data = Collections.singletonList(null);
                return;
        }
    }

    public ResizableBuffer(ArrayList buf) {
        this.kind = 0;
        this.size = 0;
        this.data = buf;
    }

    public void append(int element) {
        // Grows by a fixed 128 slots when full. At size 128 the array becomes 256 long and the old
        // ints are copied over.
        if (this.size >= ((int[]) this.data).length) {
            var newArray = new int[((int[]) this.data).length + 128];
            System.arraycopy(this.data, 0, newArray, 0, ((int[]) this.data).length);
            this.data = newArray;
        }
        ((int[]) this.data)[this.size++] = element;
    }

    /**
     * Copies only the first size elements, leaving out the spare capacity.
     */
    public int[] toArray() {
        var copy = new int[this.size];
        System.arraycopy(this.data, 0, copy, 0, this.size);
        return copy;
    }

    public void ensureCapacity(int currentSize, int extra) {
        int minSize = currentSize + extra;
        char[] array = (char[]) this.data;
        // Grows when length is at most currentSize + extra, to the larger of twice currentSize and
        // that sum. For example, size 10, extra 3 and length 13 give 20, while size 10, extra 30
        // and length 16 give 40.
        if (array.length <= minSize) {
            int newCapacity = currentSize * 2;
            char[] newArray = Arrays.copyOf(array, minSize < newCapacity ? newCapacity : minSize);
            Preconditions.checkNotNullExpressionValue(newArray, "copyOf(...)");
            this.data = newArray;
        }
    }

    // Hands the char array back to the shared pool while the pool stays under its size limit.
    public void recycle() {
        SharedPreferencesWrapper pool = PathExporter.sharedPool;
        char[] array = (char[]) this.data;
        pool.getClass();
        Preconditions.checkNotNull(array, "array");
        // The pool total is read and updated under the pool's lock, so concurrent recycles see
        // each other's sizes. An array that would take the total to the limit or beyond is not
        // added.
        synchronized (pool) {
            int totalSize = pool.totalSize;
            int maxSize = BufferLimits.MAX_POOLED_SIZE;
            if (array.length + totalSize < maxSize) {
                pool.totalSize = totalSize + array.length;
                ((kotlin.collections.ArrayDeque) pool.pool).addLast(array);
            }
        }
    }

    public void appendString(String str) {
        Preconditions.checkNotNull(str, "text");
        int len = str.length();
        // An empty string returns early without touching capacity. Otherwise the chars are copied
        // in at the current size and size grows by the length.
        if (len != 0) {
            this.ensureCapacity(this.size, len);
            char[] chars = (char[]) this.data;
            int currentSize = this.size;
            str.getChars(0, str.length(), chars, currentSize);
            this.size += len;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1: {
                // Only kind 1 renders its chars as a String. Other kinds fall back to
                // Object.toString.
                return new String((char[]) this.data, 0, this.size);
            }
            default: {
                return super.toString();
            }
        }
    }

    public ResizableBuffer(ActionHub hub, int initialSize) {
        this.kind = 2;
        this.data = hub;
        this.size = initialSize;
    }
}
