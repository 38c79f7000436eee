/*
 * Forwards each message from a Flutter BasicMessageChannel, together with its reply, to one of
 * seven static routines of Messages.PathProviderApi, chosen by the operation fixed at
 * construction.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.pathprovider.Messages;

public final class PathProviderMessageHandler implements BasicMessageChannel.MessageHandler {
    public final int operation;
    public final Messages.PathProviderApi api;

    public PathProviderMessageHandler(Messages.PathProviderApi api, int operation) {
        this.operation = operation;
        this.api = api;
    }

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Operations 0 to 5 each have their own case; any other value, negative ones included,
        // falls through to the default routine.
        switch (operation) {
            case 0:
                Messages.PathProviderApi.e(api, message, reply);
                return;
            case 1:
                Messages.PathProviderApi.b(api, message, reply);
                return;
            case 2:
                Messages.PathProviderApi.g(api, message, reply);
                return;
            case 3:
                Messages.PathProviderApi.a(api, message, reply);
                return;
            case 4:
                Messages.PathProviderApi.d(api, message, reply);
                return;
            case 5:
                Messages.PathProviderApi.f(api, message, reply);
                return;
            default:
                Messages.PathProviderApi.c(api, message, reply);
        }
    }
}
