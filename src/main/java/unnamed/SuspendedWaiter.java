package unnamed;

/** A suspended party waiting on a channel operation. */
public interface SuspendedWaiter {
}
