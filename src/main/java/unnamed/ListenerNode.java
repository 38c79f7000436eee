package unnamed;

/** A listener in a future's list of listeners, which the future's compare-and-set helpers swap whole. */
public final class ListenerNode {
}
