// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterJNI. b(width, height, decoder) is
// R8's name for the image-header callback that hands a decoded image's size to the native decoder; with
// no native engine, the size is kept per decoder handle.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public final class FlutterJNI {
    private static final Map<Long, int[]> imageHeaders = new HashMap<>();

    private FlutterJNI() {
    }

    public static void b(int width, int height, long decoder) {
        synchronized (imageHeaders) {
            imageHeaders.put(decoder, new int[] {width, height});
        }
    }

    public static int[] imageHeader(long decoder) {
        synchronized (imageHeaders) {
            return imageHeaders.get(decoder);
        }
    }
}
