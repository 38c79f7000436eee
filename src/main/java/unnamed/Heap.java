package unnamed;

import java.util.Arrays;

/**
 * Binary min-heap of delayed tasks, ordered by compareTo; each task knows its heap and its index
 * in it. Callers lock the heap around each use.
 */
public class Heap {
    public DelayedTask2[] items;
    public int size;

    public final void add(DelayedTask2 node) {
        node.setHeap((TimedSample) this);
        DelayedTask2[] a = this.items;
        if (a == null) {
            a = new DelayedTask2[4];
            this.items = a;
        } else if (this.size >= a.length) {
            a = Arrays.copyOf(a, this.size * 2);
            this.items = a;
        }
        int i = this.size;
        this.size = i + 1;
        a[i] = node;
        node.heapIndex = i;
        siftUp(i);
    }

    public final DelayedTask2 removeAt(int index) {
        DelayedTask2[] a = this.items;
        this.size--;
        if (index < this.size) {
            swap(index, this.size);
            int j = (index - 1) / 2;
            if (index > 0 && a[index].compareTo(a[j]) < 0) {
                swap(index, j);
                siftUp(j);
            } else {
                siftDown(index);
            }
        }
        DelayedTask2 result = a[this.size];
        result.setHeap(null);
        result.heapIndex = -1;
        a[this.size] = null;
        return result;
    }

    private void siftUp(int i) {
        DelayedTask2[] a = this.items;
        while (i > 0) {
            int j = (i - 1) / 2;
            if (a[j].compareTo(a[i]) <= 0) {
                return;
            }
            swap(i, j);
            i = j;
        }
    }

    private void siftDown(int i) {
        DelayedTask2[] a = this.items;
        while (true) {
            int j = 2 * i + 1;
            if (j >= this.size) {
                return;
            }
            if (j + 1 < this.size && a[j + 1].compareTo(a[j]) < 0) {
                j++;
            }
            if (a[i].compareTo(a[j]) <= 0) {
                return;
            }
            swap(i, j);
            i = j;
        }
    }

    private void swap(int i, int j) {
        DelayedTask2[] a = this.items;
        DelayedTask2 ni = a[j];
        DelayedTask2 nj = a[i];
        a[i] = ni;
        a[j] = nj;
        ni.heapIndex = i;
        nj.heapIndex = j;
    }
}
