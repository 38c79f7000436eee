// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger. Messages are passed as
// objects, with no codec: the engine stand-in has no Dart isolate to encode them for.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
