/*
 * Routes every message on one Flutter basic message channel to one of sixteen
 * MapsInspectorApi.Companion entry points, chosen by the type fixed at construction, passing the
 * api, the message and the reply through unchanged.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.googlemaps.MapsInspectorApi;

public final class MapsInspectorMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Values 0 to 14 each pick one entry point; any other value, negative ones included, goes to
     * the default.
     */
    public final int type;
    public final MapsInspectorApi api;

    public MapsInspectorMessageHandler(MapsInspectorApi api, int type) {
        this.type = type;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // The handler never replies itself, so answering is left to the chosen entry point.
        switch (type) {
            case 0:
                MapsInspectorApi.Companion.o(api, message, reply);
                break;
            case 1:
                MapsInspectorApi.Companion.f(api, message, reply);
                break;
            case 2:
                MapsInspectorApi.Companion.j(api, message, reply);
                break;
            case 3:
                MapsInspectorApi.Companion.g(api, message, reply);
                break;
            case 4:
                MapsInspectorApi.Companion.h(api, message, reply);
                break;
            case 5:
                MapsInspectorApi.Companion.p(api, message, reply);
                break;
            case 6:
                MapsInspectorApi.Companion.k(api, message, reply);
                break;
            case 7:
                MapsInspectorApi.Companion.b(api, message, reply);
                break;
            case 8:
                MapsInspectorApi.Companion.d(api, message, reply);
                break;
            case 9:
                MapsInspectorApi.Companion.a(api, message, reply);
                break;
            case 10:
                MapsInspectorApi.Companion.l(api, message, reply);
                break;
            case 11:
                MapsInspectorApi.Companion.c(api, message, reply);
                break;
            case 12:
                MapsInspectorApi.Companion.e(api, message, reply);
                break;
            case 13:
                MapsInspectorApi.Companion.i(api, message, reply);
                break;
            case 14:
                MapsInspectorApi.Companion.m(api, message, reply);
                break;
            default:
                // Serves 15 and every out-of-range type, so a wrong type is still handled rather
                // than raising an error.
                MapsInspectorApi.Companion.q(api, message, reply);
        }
    }
}
