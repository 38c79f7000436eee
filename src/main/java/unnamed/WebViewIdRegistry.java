package unnamed;

import android.webkit.WebView;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives each instance id a random token, and drops ids once their WebView is garbage-collected.
 */
public abstract class WebViewIdRegistry {
    public static final SecureRandom RANDOM = new SecureRandom();
    public static final ConcurrentHashMap ID_CACHE = new ConcurrentHashMap();
    public static final Set LIVE_IDS;
    public static final char[] HEX_DIGITS;
    public static final ReferenceQueue REFERENCE_QUEUE;
    public static final ConcurrentHashMap REF_IDS;
    public static final Map WEAK_VIEWS;

    public static String getTokenFor(int instanceId) {
        String cachedToken = (String) ID_CACHE.get(instanceId);
        if (cachedToken != null) return cachedToken;

        // 16 random bytes become 32 lowercase hex characters. Example: byte 0xA7 becomes "a7".
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);

        StringBuilder sb = new StringBuilder(32);
        for (byte b : bytes) {
            // The mask avoids sign extension, so negative bytes still index within 0–15.
            sb.append(HEX_DIGITS[(b & 0xFF) >>> 4]);
            sb.append(HEX_DIGITS[b & 0x0F]);
        }

        String newToken = sb.toString();

        // Atomically cache the token (putIfAbsent prevents race conditions)
        String existingToken = (String) ID_CACHE.putIfAbsent(instanceId, newToken);
        return existingToken != null ? existingToken : newToken;
    }

    public static void track(WebView webView) {
        // Poll the ReferenceQueue to clean up garbage-collected WebViews
        while (true) {
            Reference staleRef = REFERENCE_QUEUE.poll();
            if (staleRef == null) break; // No more stale refs, exit loop

            // Remove the ID associated with the stale WebView
            Integer removedId = (Integer) REF_IDS.remove(staleRef);
            if (removedId != null) {
                ID_CACHE.remove(removedId); // Clean up cache
                LIVE_IDS.remove(removedId); // Clean up live IDs
            }
        }

        // Track the new WebView in the WeakHashMap for GC awareness
        if (WEAK_VIEWS.put(webView, Boolean.TRUE) == null) {

            // Map: WeakReference -> identity hash code of the WebView
            REF_IDS.put(new WeakReference(webView, REFERENCE_QUEUE), System.identityHashCode(webView));
        }
    }

    /** Forgets every token and every tracked WebView, so views get fresh tokens from now on. */
    public static void reset() {
        ID_CACHE.clear();
        LIVE_IDS.clear();
        REF_IDS.clear();
        WEAK_VIEWS.clear();
    }

    static {
        // Concurrent sets and maps let tokens and cleanup run from different threads.
        LIVE_IDS = Collections.newSetFromMap(new ConcurrentHashMap());
        REFERENCE_QUEUE = new ReferenceQueue();
        REF_IDS = new ConcurrentHashMap();
        WEAK_VIEWS = Collections.synchronizedMap(new WeakHashMap());
        HEX_DIGITS = "0123456789abcdef".toCharArray();
    }
}
