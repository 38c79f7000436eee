package unnamed;

import java.util.LinkedHashMap;

/**
 * A TLS cipher suite, named as Java names it (okhttp's CipherSuite, as CompatHelper keeps it).
 * registry holds every suite made so far by its Java name; CompatHelper.register and forJavaName
 * fill it.
 */
public final class id_2 {
    public static final LinkedHashMap registry = new LinkedHashMap();

    public final String javaName;

    public id_2(String javaName) {
        Preconditions.checkNotNullParameter(javaName, "javaName");
        this.javaName = javaName;
    }

    @Override
    public String toString() {
        return this.javaName;
    }
}
