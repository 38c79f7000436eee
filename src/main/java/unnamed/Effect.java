package unnamed;

/**
 * Base of work done on behalf of another object: an effect run for a fragment operation (operation
 * is that operation), or one with no operation.
 */
public abstract class Effect {
    public final Object operation;

    public Effect() {
        this.operation = null;
    }

    public Effect(Object operation) {
        this.operation = operation;
    }
}
