package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The frame converters by source colour space, then by target colour space. */
public final class ConverterRegistry {
    public static final Map<ColorSpace, Map<ColorSpace, FrameConverter>> converters = new HashMap<>();

    static {
        Map<ColorSpace, FrameConverter> fromRgb = new HashMap<>();
        fromRgb.put(ColorSpace.YUV420, new YuvConverter(8));
        fromRgb.put(ColorSpace.YUV420J, new YuvConverter(9));
        converters.put(ColorSpace.RGB, fromRgb);
    }

    private ConverterRegistry() {
    }
}
