package unnamed;

/** One edit of an edit list: a segment of segmentDuration (movie time scale) that starts at mediaTime in the media. */
public final class EditEntry {
    public final long segmentDuration;
    public final long mediaTime;

    public EditEntry(long segmentDuration, long mediaTime) {
        this.segmentDuration = segmentDuration;
        this.mediaTime = mediaTime;
    }

    @Override
    public String toString() {
        return "{duration=" + segmentDuration + ", mediaTime=" + mediaTime + "}";
    }
}
