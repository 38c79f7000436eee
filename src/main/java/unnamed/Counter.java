/*
 * Holds a single mutable int that callers read and update directly through count.
 */
package unnamed;

public final class Counter {
    public int count;
}
