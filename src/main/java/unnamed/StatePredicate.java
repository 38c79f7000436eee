package unnamed;

/** A Check that reads the state of the SDK (such as whether the current screen tag is committed). */
public interface StatePredicate extends Check {
}
