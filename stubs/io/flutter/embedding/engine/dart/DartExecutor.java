// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor: a messenger with
// two ends. What the platform end sends reaches the handler set under that name on the Dart end, and
// the reverse; the app's Dart code, which is not here, would hold the Dart end (a test plays it).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final DartExecutor otherEnd;

    public DartExecutor() {
        otherEnd = new DartExecutor(this);
    }

    private DartExecutor(DartExecutor otherEnd) {
        this.otherEnd = otherEnd;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** The Dart end of this messenger. */
    public DartExecutor getDartEnd() {
        return otherEnd;
    }

    /** The names of the channels with a handler at this end. */
    public java.util.Set<String> channels() {
        synchronized (handlers) {
            return new java.util.TreeSet<>(handlers.keySet());
        }
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler;
        synchronized (otherEnd.handlers) {
            handler = otherEnd.handlers.get(channel);
        }
        BinaryReply reply = callback == null ? value -> { } : callback;
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(channel);
            } else {
                handlers.put(channel, handler);
            }
        }
    }
}
