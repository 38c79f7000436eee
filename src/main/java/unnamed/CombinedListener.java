package unnamed;

/**
 * A CombinedListener is a Collector that is also an Emitter.
 */
public interface CombinedListener extends Collector, Emitter {
}
