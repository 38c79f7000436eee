// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel: the stream handler and
// sink types that plugins implement and call. As in the engine, the Dart end opens and closes the
// stream with "listen" and "cancel" calls on the channel's name, and the events go back on that name
// to the Dart end (an event, an error, or null for the end of the stream); receiveBroadcastStream
// plays the Dart end's side of that.
package io.flutter.plugin.common;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        new MethodChannel(messenger, name)
            .setMethodCallHandler(handler == null ? null : new IncomingStreamRequestHandler(handler));
    }

    /** The Dart end: as Dart's receiveBroadcastStream(arguments).listen, the events go to the sink. */
    public void receiveBroadcastStream(Object arguments, EventSink events) {
        messenger.setMessageHandler(name, (message, reply) -> {
            if (message == null) {
                events.endOfStream();
            } else {
                Event event = (Event) message;
                if (event.errorCode == null) {
                    events.success(event.value);
                } else {
                    events.error(event.errorCode, event.errorMessage, event.value);
                }
            }
            reply.reply(null);
        });
        new MethodChannel(messenger, name).invokeMethod("listen", arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.error(errorCode, errorMessage, errorDetails);
            }

            @Override
            public void notImplemented() {
                events.error("error", "No stream handler on " + name, null);
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }

    private static final class Event {
        final String errorCode;
        final String errorMessage;
        final Object value;

        Event(String errorCode, String errorMessage, Object value) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.value = value;
        }
    }

    private final class IncomingStreamRequestHandler implements MethodChannel.MethodCallHandler {
        private final StreamHandler handler;
        private final AtomicReference<EventSink> activeSink = new AtomicReference<>(null);

        IncomingStreamRequestHandler(StreamHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onMethodCall(MethodCall call, MethodChannel.Result result) {
            if (call.method.equals("listen")) {
                onListen(call.arguments, result);
            } else if (call.method.equals("cancel")) {
                onCancel(call.arguments, result);
            } else {
                result.notImplemented();
            }
        }

        private void onListen(Object arguments, MethodChannel.Result result) {
            EventSink eventSink = new EventSinkImplementation();
            EventSink oldSink = activeSink.getAndSet(eventSink);
            if (oldSink != null) {
                try {
                    handler.onCancel(null);
                } catch (RuntimeException e) {
                    android.util.Log.e("EventChannel#" + name, "Failed to close existing event stream", e);
                }
            }
            try {
                handler.onListen(arguments, eventSink);
                result.success(null);
            } catch (RuntimeException e) {
                activeSink.set(null);
                android.util.Log.e("EventChannel#" + name, "Failed to open event stream", e);
                result.error("error", e.getMessage(), null);
            }
        }

        private void onCancel(Object arguments, MethodChannel.Result result) {
            EventSink oldSink = activeSink.getAndSet(null);
            if (oldSink != null) {
                try {
                    handler.onCancel(arguments);
                    result.success(null);
                } catch (RuntimeException e) {
                    android.util.Log.e("EventChannel#" + name, "Failed to close event stream", e);
                    result.error("error", e.getMessage(), null);
                }
            } else {
                result.error("error", "No active stream to cancel", null);
            }
        }

        private final class EventSinkImplementation implements EventSink {
            final AtomicBoolean hasEnded = new AtomicBoolean(false);

            @Override
            public void success(Object event) {
                if (hasEnded.get() || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, new Event(null, null, event), null);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                if (hasEnded.get() || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, new Event(errorCode, errorMessage, errorDetails), null);
            }

            @Override
            public void endOfStream() {
                if (hasEnded.getAndSet(true) || activeSink.get() != this) {
                    return;
                }
                messenger.send(name, null, null);
            }
        }
    }
}
