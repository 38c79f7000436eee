/*
 * Pairs a Collector data source with a process call taking a Function2 and a Continuation4.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface DataProcessor {
    Collector getData();
    Object process(Function2 data, Continuation4 continuation);
}
