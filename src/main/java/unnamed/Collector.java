/*
 * A single collect operation that takes an Emitter and a Continuation4.
 */
package unnamed;

public interface Collector {
    Object collect(Emitter emitter, Continuation4 continuation);
}
