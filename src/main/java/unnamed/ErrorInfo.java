package unnamed;

/** Base of the final values that a result can hold or be removed for (such as ConstantResult). */
public abstract class ErrorInfo {
    public ErrorInfo() {
    }
}
