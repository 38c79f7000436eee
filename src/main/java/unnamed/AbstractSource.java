/*
 * Reads from an HTTP/1 connection's source and wraps that source's timeout so it can be detached
 * when the body ends. read passes straight through; an IOException marks the connection failed and
 * closes this source.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractSource implements ReadSource {
    public final DelegatingTimeout timeout;
    public boolean closed;
    public final Http1Connection connection;

    public AbstractSource(Http1Connection http1Connection) {
        this.connection = http1Connection;
        this.timeout = new DelegatingTimeout(http1Connection.source.timeout());
    }

    @Override
    public final Timeouts timeout() {
        return this.timeout;
    }

    public final void closeSource() {
        Http1Connection http1Connection = this.connection;
        int i = http1Connection.state;
        // A connection already in state 6 returns at once, and any state other than 5 or 6 throws.
        if (i == 6) {
            return;
        }
        if (i != 5) {
            throw new IllegalStateException(Preconditions.concat(Integer.valueOf(this.connection.state), "state: "));
        }
        DelegatingTimeout forwarding = this.timeout;
        // The delegate is switched to the default before the old timeout's deadline and timeout
        // are cleared, so this source stops affecting the connection's timeout.
        Timeouts previous = forwarding.delegate;
        forwarding.delegate = Timeouts.DEFAULT;
        previous.clearDeadline();
        previous.clearTimeout();
        http1Connection.state = 6;
    }

    @Override
    public long read(long j, SegmentBuffer sink) {
        Preconditions.checkNotNullParameter(sink, "sink");
        try {
            return this.connection.source.read(j, sink);
        } catch (Exception e) {
            // Only I/O failures mark the connection as failed; the exception is rethrown unchanged
            if (e instanceof IOException) {
                this.connection.realConnection.markFailed();
                closeSource();
            }
            throw e;
        }
    }
}
