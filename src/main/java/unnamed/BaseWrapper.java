package unnamed;

public abstract class BaseWrapper extends Box {
    /**
     * Every subclass starts out by passing null to Box.
     */
    protected BaseWrapper() {
        super(null);
    }
}
