package unnamed;

import kotlin.jvm.functions.Function0;

/** A clock: invoke() returns the current time in milliseconds as a Long. */
public interface TimeProvider extends Function0 {
}
