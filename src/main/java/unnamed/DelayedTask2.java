/*
 * A time-ordered task that sits in a TimedSample heap until it runs or is disposed. addToHeap
 * inserts it under a lock on the task and then on the queue. It refuses when the task was disposed
 * or lockState reports the queue closed, and it raises the task's time to the queue's timestamp so
 * the task never sorts before that baseline. dispose takes the same two locks in the same order,
 * removes the task from its queue by heapIndex and leaves a removed marker in _heap, after which
 * addToHeap returns 2 and setHeap throws.
 */
package unnamed;

public abstract class DelayedTask2 implements Runnable, Comparable, Disposable {
    /**
     * Starts null, holds the owning queue once setHeap runs, and holds BooleanHash.removedTask
     * after dispose.
     */
    private volatile Object _heap;
    /**
     * Compared by subtraction, here and in addToHeap, so ordering stays right across long overflow
     * while times lie within half the long range of each other.
     */
    public long time;
    public int heapIndex;
    public DelayedTask2(long time) {
        this.time = time;
        this.heapIndex = -1;
    }
    // Returns 0 when scheduled, 1 when the queue is already closed, 2 when this task was disposed.
    public final int addToHeap(long now, TimedSample queue, LockState lockState) {
        int result;
        DelayedTask2 first;
        long minTime;
        synchronized (this) {
            Object obj = this._heap;
            if (obj != BooleanHash.removedTask) {
                synchronized (queue) {
                    DelayedTask2[] items = queue.items;
                    if (items != null) {
                        first = items[0];
                    } else {
                        first = null;
                    }
                    minTime = now;
                    boolean closed = true;
                    if (LockState.stateUpdater.get(lockState) != 1) {
                        closed = false;
                    }
                    if (closed) {
                        result = 1;
                    } else {
                        if (first == null) {
                            // An empty queue takes now as its baseline.
                            queue._timestamp = minTime;
                        } else {
                            long j = first.time;
                            // The baseline becomes the earlier of now and the head's time, but it
                            // only ever moves forward: with baseline 500, now 400 and head 450,
                            // minTime is 400 and the baseline stays 500.
                            if (j - minTime < 0) {
                                minTime = j;
                            }
                            if (minTime - queue._timestamp > 0) {
                                queue._timestamp = minTime;
                            }
                        }
                        long j2 = this.time;
                        long j3 = queue._timestamp;
                        // A task due before the baseline is pushed up to it, so in that case a
                        // time of 300 becomes 500.
                        if (j2 - j3 < 0) {
                            this.time = j3;
                        }
                        queue.add(this);
                        result = 0;
                    }
                }
                return result;
            }
            return 2;
        }
    }
    public final void setHeap(TimedSample heap) {
        if (!(this._heap != BooleanHash.removedTask)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        this._heap = heap;
    }
    /**
     * Returns only the sign of the difference, since narrowing a long difference to int could flip
     * it.
     */
    public final int compareTo(Object o) {
        DelayedTask2 other = (DelayedTask2) o;
        long j = this.time - other.time;
        if (j > 0) {
            return 1;
        }
        if (j < 0) {
            return -1;
        }
        return 0;
    }
    /**
     * A second call finds the marker and does nothing.
     */
    public final void dispose() {
        synchronized (this) {
            Object obj = this._heap;
            PrefixVariant disposed = BooleanHash.removedTask;
            if (obj != disposed) {
                boolean z2 = obj instanceof TimedSample;
                TimedSample sr = null;
                if (z2) {
                    sr = (TimedSample) obj;
                }
                if (sr != null) {
                    synchronized (sr) {
                        Object obj2 = this._heap;
                        if (obj2 instanceof Heap) {
                            sr.removeAt(this.heapIndex);
                        }
                    }
                }
                this._heap = disposed;
            }
        }
    }
    public String toString() {
        return StringFormatter.appendLong(new StringBuilder("Delayed[nanos="), this.time, ']');
    }
}
