/*
 * Abstract base for error result types that forwards its int argument unchanged to the SdkHelpers
 * constructor.
 */
package unnamed;

public abstract class AbstractErrorResult extends SdkHelpers {
    public AbstractErrorResult(int i) {
        super(i);
    }
}
