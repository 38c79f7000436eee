package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * A two-argument function, as suspend lambdas and context folds take it: Kotlin's Function2 under another
 * name.
 */
public interface SuspendFunction2 extends Function2 {
}
