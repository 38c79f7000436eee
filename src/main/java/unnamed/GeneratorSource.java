package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A sequence made by a generator: initialFunction gives the first value and nextFunction each next
 * one from the one before; a null value ends it.
 */
public final class GeneratorSource implements LazySequence {
    public final Function0 initialFunction;
    public final Function1 nextFunction;

    public GeneratorSource(Function0 initialFunction, Function1 nextFunction) {
        this.initialFunction = initialFunction;
        this.nextFunction = nextFunction;
    }

    @Override
    public final Iterator iterator() {
        return new GeneratorIterator(this);
    }
}
