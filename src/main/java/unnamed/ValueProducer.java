package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A function without arguments that gives a value: Kotlin's Function0 under another name.
 */
public interface ValueProducer extends Function0 {
}
