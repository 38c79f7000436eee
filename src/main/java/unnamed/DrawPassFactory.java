package unnamed;

/** A draw pass source that makes one draw pass per window root of a capture. */
public interface DrawPassFactory extends DrawPassSource {
    DrawPass create(CaptureOptions options, int id);
}
