package unnamed;

/** Skips the hypothetical reference decoder parameters of an H.264 sequence parameter set. */
public final class HrdReader {
    private HrdReader() {
    }

    public static void read(BitReader reader) {
        int cpbCount = AppHelper.readUnsignedVarint(reader) + 1;
        // bit_rate_scale and cpb_size_scale
        reader.readBits(4);
        reader.readBits(4);
        for (int i = 0; i < cpbCount; i++) {
            AppHelper.readUnsignedVarint(reader);
            AppHelper.readUnsignedVarint(reader);
            reader.readBit();
        }
        // Initial removal delay, removal delay, output delay and time offset lengths.
        reader.readBits(5);
        reader.readBits(5);
        reader.readBits(5);
        reader.readBits(5);
    }
}
