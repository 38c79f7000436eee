package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A function without arguments: Kotlin's Function0 under another name.
 */
public interface Supplier extends Function0 {
}
