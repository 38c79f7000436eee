// Stand-in for okhttp's okhttp3.internal.publicsuffix.PublicSuffixDatabase (the code reads the list
// under R8's field name e, which no release has): e holds the public suffix list's bytes, read from
// the publicsuffixes.gz that the okhttp jar ships (an int length then the bytes, then the exceptions).
package okhttp3.internal.publicsuffix;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class PublicSuffixDatabase {
    public static final String PUBLIC_SUFFIX_RESOURCE = "publicsuffixes.gz";
    public static final byte[] e;
    public static final byte[] exceptionBytes;

    static {
        byte[][] lists = read();
        e = lists[0];
        exceptionBytes = lists[1];
    }

    private PublicSuffixDatabase() {
    }

    private static byte[][] read() {
        try (InputStream resource = PublicSuffixDatabase.class.getResourceAsStream(PUBLIC_SUFFIX_RESOURCE)) {
            if (resource == null) {
                throw new IllegalStateException("Unable to load " + PUBLIC_SUFFIX_RESOURCE + " resource");
            }
            DataInputStream in = new DataInputStream(new GZIPInputStream(resource));
            byte[] suffixes = new byte[in.readInt()];
            in.readFully(suffixes);
            byte[] exceptions = new byte[in.readInt()];
            in.readFully(exceptions);
            return new byte[][] {suffixes, exceptions};
        } catch (IOException ex) {
            throw new IllegalStateException("Unable to read " + PUBLIC_SUFFIX_RESOURCE, ex);
        }
    }
}
