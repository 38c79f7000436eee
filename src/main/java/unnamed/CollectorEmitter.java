/*
 * Emitter that stores the value it receives in the holder, then stops the flow by throwing a
 * FlowAbortException that carries this emitter.
 */
package unnamed;

public final class CollectorEmitter
implements Emitter {
    public final SerializableHolder holder;
    public final int selector;

    public CollectorEmitter(SerializableHolder serializableHolder, int n) {
        this.selector = n;
        this.holder = serializableHolder;
    }

    @Override
    public final Object emit(Object object, Continuation4 continuation) {
        // Both branches act the same way, so selector does not change the outcome.
        int selector = this.selector;
        // keeps the emitted value and stops the flow
        if (selector != 0) {
            this.holder.value = object;
            throw new FlowAbortException(this);
        }
        this.holder.value = object;
        throw new FlowAbortException(this);
    }
}
