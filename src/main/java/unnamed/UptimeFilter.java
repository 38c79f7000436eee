package unnamed;

/**
 * Predicate on pending WebView frame results, by uptime. Kind 0 keeps a result whose timestamp was refreshed within the
 * last 3000 ms before now, the same limit the main frame gets.
 */
public final class UptimeFilter implements Callback2 {
    public final long now;
    public final int kind;

    public UptimeFilter(long now, int kind) {
        this.now = now;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        ResultState state = (ResultState) item;
        return now - state.timestamp <= 3000L;
    }
}
