package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.performance.FirebasePerformanceHostApi;

/**
 * Handler for one message route. routeIndex selects which FirebasePerformanceHostApi companion
 * entry handles the message and reply.
 */
public final class MessageRouter implements BasicMessageChannel.MessageHandler {
    public final int routeIndex;
    public final FirebasePerformanceHostApi api;

    public MessageRouter(FirebasePerformanceHostApi firebasePerformanceHostApi, int i) {
        this.routeIndex = i;
        this.api = firebasePerformanceHostApi;
    }

    @Override
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Indexes 0 to 4 each map to their own entry, and any other index falls to the default.
        // The message and reply are passed through unchanged.
        switch (routeIndex) {
            case 0:
                FirebasePerformanceHostApi.Companion.h(api, obj, reply);
                return;
            case 1:
                FirebasePerformanceHostApi.Companion.j(api, obj, reply);
                return;
            case 2:
                FirebasePerformanceHostApi.Companion.g(api, obj, reply);
                return;
            case 3:
                FirebasePerformanceHostApi.Companion.c(api, obj, reply);
                return;
            case 4:
                FirebasePerformanceHostApi.Companion.k(api, obj, reply);
                return;
            default:
                FirebasePerformanceHostApi.Companion.i(api, obj, reply);
                return;
        }
    }
}
