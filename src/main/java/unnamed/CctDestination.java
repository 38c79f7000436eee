package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The "cct" transport destination: its end point, its API key and the encodings it takes.
 */
public final class CctDestination {
    public static final Set<Encoding> supportedEncodings;

    static {
        HashSet<Encoding> encodings = new HashSet<>();
        encodings.add(new Encoding("proto"));
        encodings.add(new Encoding("json"));
        supportedEncodings = Collections.unmodifiableSet(encodings);
    }

    public final String endPoint;
    public final String apiKey;

    public CctDestination(String endPoint, String apiKey) {
        this.endPoint = endPoint;
        this.apiKey = apiKey;
    }
}
