package unnamed;

public final class ElapsedTimer {
    public final long startMillis;

    public ElapsedTimer() {
        this.startMillis = System.currentTimeMillis();
    }

    /**
     * Uses wall-clock time, so the result can go negative if the system clock moves back.
     */
    public final long elapsedMillis() {
        return System.currentTimeMillis() - this.startMillis;
    }
}
