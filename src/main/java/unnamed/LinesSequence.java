package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A sequence that can be iterated only once, over the lines or items its source gives (Kotlin's
 * constrainOnce, as lineSequence and asSequence build it).
 */
public final class LinesSequence implements LazySequence {
    public final AtomicReference sourceRef;

    public LinesSequence(kotlin.sequences.Sequence source) {
        this.sourceRef = new AtomicReference(source);
    }

    @Override
    public Iterator iterator() {
        kotlin.sequences.Sequence source = (kotlin.sequences.Sequence) this.sourceRef.getAndSet(null);
        if (source == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return source.iterator();
    }
}
