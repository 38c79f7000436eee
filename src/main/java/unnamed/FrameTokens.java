package unnamed;

import android.view.View;

import java.security.SecureRandom;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-WebView tokens that the occlusion agent echoes back in its frames ("tok"), keyed by the
 * view's identity hash (OcclusionHelper).
 */
public final class FrameTokens {
    private static final ConcurrentHashMap<Integer, String> tokens = new ConcurrentHashMap<Integer, String>();
    private static final SecureRandom random = new SecureRandom();

    private FrameTokens() {
    }

    /** Gives the view a token if it has none yet; a view keeps its token across injections. */
    public static void register(View view) {
        int id = System.identityHashCode(view);
        if (!tokens.containsKey(id)) {
            byte[] bytes = new byte[12];
            random.nextBytes(bytes);
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
            }
            tokens.putIfAbsent(id, sb.toString());
        }
    }

    /** The token of the view with this identity hash, or "" when none was registered. */
    public static String tokenFor(int id) {
        String token = tokens.get(id);
        return token == null ? "" : token;
    }
}
