package unnamed;

import java.util.Iterator;

/**
 * The items of the source for which the predicate answers true (Kotlin's filter on a sequence). Kind 0 is
 * walked through a FileTreeIterator by its caller, kind 1 through iterator(); both filter alike.
 */
public final class TransformSequence implements Sequence {
    public final kotlin.sequences.Sequence source;
    public final Object predicate;
    public final int kind;

    public TransformSequence(kotlin.sequences.Sequence source, Object predicate, int kind) {
        this.source = source;
        this.predicate = predicate;
        this.kind = kind;
    }

    @Override
    public Iterator iterator() {
        return new FileTreeIterator(this);
    }
}
