/*
 * Holds a message's default instance, an encoded info string and an object table, and decodes a
 * flags integer from the start of the string when it is built. getSyntax then maps two of those
 * flag bits to a small code.
 */
package unnamed;

public final class MessageSchema {

    public final ProtoMessageBase defaultInstance;

    public final String info;

    public final Object[] objects;

    public final int flags;

    public MessageSchema(ProtoMessageBase messageInfo, String str, Object[] objArr) {
        this.defaultInstance = messageInfo;
        this.info = str;
        this.objects = objArr;
        // the flags are stored in the leading characters, 13 bits per character at or above 0xD800
        char charAt = str.charAt(0);
        // A first char below 0xD800 is the whole value, e.g. 'A' gives flags 65.
        if (charAt < '\ud800') {
            this.flags = charAt;
            return;
        }
        // Keeps the low 13 bits of the first char, and each later char at or above 0xD800 adds 13
        // more. For example, 0xD801 followed by 0x0002 gives 1 | (2 << 13) = 16385.
        int charAt2 = charAt & 8191;
        int i = 13;
        int i2 = 1;
        while (true) {
            int i3 = i2 + 1;
            char charAt3 = this.info.charAt(i2);
            if (charAt3 >= '\ud800') {
                charAt2 |= (charAt3 & 8191) << i;
                i += 13;
                i2 = i3;
            } else {
                // The closing char is shifted in whole, without the 13-bit mask.
                this.flags = (charAt3 << i) | charAt2;
                return;
            }
        }
    }

    public final int getSyntax() {
        int i = this.flags;
        // Bit 0 wins even when bit 2 is also set. Otherwise bit 2 gives 3, and neither bit gives
        // 2: flags 5 give 1, 4 give 3 and 0 give 2.
        return (i & 1) != 0 ? 1 : (i & 4) == 4 ? 3 : 2;
    }
}
