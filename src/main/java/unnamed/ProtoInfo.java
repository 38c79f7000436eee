package unnamed;

/**
 * Message info backed by an encoded string; the leading chars of {@link #info}
 * are decoded into {@link #flags}, 13 bits per char while the char is at or
 * above 0xD800.
 */
public final class ProtoInfo {
    public final Message2 schema;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public ProtoInfo(Message2 schema, String info, Object[] objects) {
        this.schema = schema;
        this.info = info;
        this.objects = objects;

        int value;
        char c = info.charAt(0);
        if (c < 0xD800) {
            value = c;
        } else {
            // Each leading char at or above 0xD800 adds its low 13 bits, lowest first. The first
            // char below 0xD800 ends the value and supplies the top bits. A lone 0x41 gives 0x41.
            // An empty info, or one holding only such leading chars, throws from charAt.
            int result = c & 0x1fff;
            int shift = 13;
            int index = 1;
            while ((c = info.charAt(index)) >= 0xD800) {
                result |= (c & 0x1fff) << shift;
                shift += 13;
                index++;
            }
            value = result | (c << shift);
        }
        this.flags = value;
    }
}
