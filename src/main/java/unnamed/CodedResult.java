package unnamed;

/**
 * Base of the results posted to a result provider; code tells the kind of result.
 */
public class CodedResult {
    public final int code;

    public CodedResult(int code) {
        this.code = code;
    }
}
