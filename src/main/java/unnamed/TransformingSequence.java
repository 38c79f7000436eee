package unnamed;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/**
 * A lazy step over another sequence: kind 0 keeps the items for which the function answers true (Kotlin's filter),
 * kind 2 hands on what the function makes of each item (Kotlin's map).
 */
public final class TransformingSequence implements unnamed.Sequence {
    public final Sequence source;
    public final Function1 function;
    public final int kind;

    public TransformingSequence(Sequence source, Function1 function, int kind) {
        this.source = source;
        this.function = function;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        if (kind == 2) {
            return SequencesKt.map(source, function).iterator();
        }
        return SequencesKt.filter(source, function).iterator();
    }
}
