package unnamed;

/** Whether a raw H.264 capture file ends with a valid trailer, and the file offset where that trailer starts. */
public final class TrailerInfo {
    public boolean found;
    public long position;
}
