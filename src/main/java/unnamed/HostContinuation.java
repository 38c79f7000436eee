/*
 * Holds the state of one suspended computeTargetSize call on host, with label and the width and
 * height holders kept across suspension.
 */
package unnamed;

public final class HostContinuation extends AbstractContinuation {
    public Object result;
    public final OverlayCapturer host;
    public int label;
    public IntHolder width;
    public IntHolder height;
    public HostContinuation(OverlayCapturer overlayCapturer, AbstractContinuation continuation) {
        super(continuation);
        this.host = overlayCapturer;
    }
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.host.computeTargetSize(null, null, Coroutines.toKotlin(this));
    }
}
