// Stand-in for the Flutter engine's io.flutter.embedding.android.KeyEmbedderResponder. a and b are R8's
// names for its two synthesized key events (b: key down, a: key up) that keep the engine's pressed-key
// record in step with a modifier's state; the record is kept here, nothing goes to an engine.
package io.flutter.embedding.android;

import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public final class KeyEmbedderResponder {
    private final Map<Long, Long> pressingRecords = new HashMap<>();
    private long lastTimestampMs;

    public boolean isPressed(long physicalKey) {
        return pressingRecords.containsKey(physicalKey);
    }

    public static void b(KeyEmbedderResponder responder, KeyboardMap.KeyPair pair, long timestampMs,
            KeyEvent event) {
        responder.pressingRecords.put(pair.physicalKey, pair.logicalKey);
        responder.lastTimestampMs = timestampMs;
    }

    public static void a(KeyEmbedderResponder responder, KeyboardMap.KeyPair pair, long timestampMs,
            KeyEvent event) {
        responder.pressingRecords.remove(pair.physicalKey);
        responder.lastTimestampMs = timestampMs;
    }
}
