package unnamed;

/** Throttle on: elapsedMillis of the window have passed; pauseMillis is the current pause length. */
public final class ThrottleAction extends FinalResult {
    public final long elapsedMillis;
    public final long pauseMillis;

    public ThrottleAction(long elapsedMillis, long pauseMillis) {
        this.elapsedMillis = elapsedMillis;
        this.pauseMillis = pauseMillis;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThrottleAction)) return false;
        ThrottleAction o = (ThrottleAction) other;
        return elapsedMillis == o.elapsedMillis && pauseMillis == o.pauseMillis;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(elapsedMillis) * 31 + Long.hashCode(pauseMillis);
    }

    @Override
    public String toString() {
        return "ThrottleAction(elapsedMillis=" + elapsedMillis + ", pauseMillis=" + pauseMillis + ")";
    }
}
