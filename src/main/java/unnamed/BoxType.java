package unnamed;

/**
 * An MP4 box header (its four-character name, and its size once the box is written), or, made with a payload, one
 * encoded sample held back with its timestamp in microseconds until the next sample gives its duration.
 */
public final class BoxType {
    public final Object name;
    public long size;
    public final Object payload;
    public final long timestamp;

    public BoxType(String name) {
        this.name = name;
        this.payload = null;
        this.timestamp = 0L;
    }

    public BoxType(Object payload, long timestamp) {
        this.name = null;
        this.payload = payload;
        this.timestamp = timestamp;
    }
}
