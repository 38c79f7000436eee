package unnamed;

/** A pass that draws one window root of a capture, made by a DrawPassFactory. */
public interface DrawPass {
}
