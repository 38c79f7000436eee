package unnamed;

import kotlin.Lazy;

/**
 * A value computed on first use: Kotlin's Lazy under another name.
 */
public interface LazyValue extends Lazy {
}
