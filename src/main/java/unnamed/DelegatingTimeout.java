package unnamed;

import java.io.InterruptedIOException;

/** A time limit that hands each call to delegate, which can be swapped (okio ForwardingTimeout). */
public final class DelegatingTimeout extends Timeouts {
    public Timeouts delegate;

    public DelegatingTimeout(Timeouts delegate) {
        super(0L);
        Preconditions.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public final void throwIfReached() throws InterruptedIOException {
        this.delegate.throwIfReached();
    }

    @Override
    public final Timeouts clearDeadline() {
        return this.delegate.clearDeadline();
    }

    @Override
    public final Timeouts clearTimeout() {
        return this.delegate.clearTimeout();
    }
}
