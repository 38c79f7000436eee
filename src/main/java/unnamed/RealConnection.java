package unnamed;

/** A connection that exchanges run on (okhttp RealConnection); once failed it takes no new exchanges. */
public final class RealConnection {
    public boolean noNewExchanges;

    public final synchronized void markFailed() {
        this.noNewExchanges = true;
    }
}
