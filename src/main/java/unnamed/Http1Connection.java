package unnamed;

/**
 * An HTTP/1.1 exchange over one connection (okhttp Http1ExchangeCodec): the response bytes come
 * from source. state moves through the exchange; 5 is reading the response body and 6 closed.
 */
public final class Http1Connection {
    public final RealConnection realConnection;
    public final BufferedSource source;
    public int state;

    public Http1Connection(RealConnection realConnection, BufferedSource source) {
        this.realConnection = realConnection;
        this.source = source;
    }
}
