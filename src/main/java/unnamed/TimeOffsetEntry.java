package unnamed;

/** One run of the composition offset table: count samples shown offset time units after they are decoded. */
public final class TimeOffsetEntry {
    public final int count;
    public final int offset;

    public TimeOffsetEntry(int count, int offset) {
        this.count = count;
        this.offset = offset;
    }
}
