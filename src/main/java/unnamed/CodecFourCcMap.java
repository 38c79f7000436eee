package unnamed;

import java.util.HashMap;

public abstract class CodecFourCcMap {
  /**
   * MARKER is always 0. Because it is assigned in the static block, reading it runs the
   * initializer.
   */
  public static final int MARKER;

  static {
    MARKER = 0;
    // The codec-to-FourCC map is built but not kept.
    HashMap map = new HashMap();
    map.put(CodecType.MPEG2, "m2v1");
    map.put(CodecType.H264, "avc1");
    map.put(CodecType.J2K, "mjp2");
  }
}
