package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Short leftover name: a two-argument function, as suspend lambdas take their receiver and
 * continuation (Kotlin's Function2).
 */
public interface j40 extends Function2 {
}
