package unnamed;

/** One run of the time-to-sample table: count samples that each last delta time units. */
public final class SampleEntry {
    public final int count;
    public final int delta;

    public SampleEntry(int count, int delta) {
        this.count = count;
        this.delta = delta;
    }
}
