package unnamed;

/** A cold stream of values: collect hands each value to collector and suspends as it needs. */
public interface Flow {
    Object collect(Emitter collector, Continuation4 continuation);
}
