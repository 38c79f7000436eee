package unnamed;

/**
 * A screen name resolution that ends without dispatching the tag: result says why.
 */
public final class RejectedState {
    public final FetchResult result;

    public RejectedState(FetchResult result) {
        Preconditions.checkNotNullParameter(result, "result");
        this.result = result;
    }
}
