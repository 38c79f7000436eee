/*
 * A ResolvableValue that is resolved from the start: isResolved is always true, isPending always
 * false, and resolve returns this same instance.
 */
package unnamed;

public final class ConstantResult extends ErrorInfo implements ResolvableValue {

    @Override // unnamed.ResolvableValue
    public final boolean isResolved() {
        return true;
    }

    @Override // unnamed.ResolvableValue
    public final ConstantResult resolve() {
        return this;
    }

    @Override // unnamed.ResolvableValue
    public final boolean isPending() {
        return false;
    }
}
