/*
 * A Heap subclass that adds a mutable long timestamp.
 */
package unnamed;

public final class TimedSample extends Heap
{
    public long _timestamp;
}
