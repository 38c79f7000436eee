package unnamed;

/** Converts a picture from one colour space into another picture of the same size. */
public interface FrameConverter {
    void convert(BlockLayout src, BlockLayout dst);
}
