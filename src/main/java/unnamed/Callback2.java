package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function: Kotlin's Function1 under another name.
 */
public interface Callback2 extends Function1 {
}
