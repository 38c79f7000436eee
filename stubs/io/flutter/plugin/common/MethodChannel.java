// Stand-in for the Flutter engine's io.flutter.plugin.common.MethodChannel: a call goes to the handler
// registered under the channel's name at the other end of the messenger, and its reply comes back to
// the caller's Result. An unanswered name is not implemented, as in the engine.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else {
                Envelope envelope = (Envelope) reply;
                if (envelope.errorCode == null) {
                    callback.success(envelope.result);
                } else {
                    callback.error(envelope.errorCode, envelope.errorMessage, envelope.result);
                }
            }
        });
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            Result result = new Result() {
                @Override
                public void success(Object value) {
                    reply.reply(new Envelope(null, null, value));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(new Envelope(code, message, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall((MethodCall) message, result);
            } catch (RuntimeException e) {
                result.error("error", e.getMessage(), android.util.Log.getStackTraceString(e));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private static final class Envelope {
        final String errorCode;
        final String errorMessage;
        final Object result;

        Envelope(String errorCode, String errorMessage, Object result) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.result = result;
        }
    }
}
