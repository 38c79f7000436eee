// Stand-in for the path_provider_android plugin's Java Pigeon io.flutter.plugins.pathprovider.Messages.
// PathProviderApi's static a-g are R8's names for its seven message handlers (api, message, reply);
// which path method stands behind each letter is not in the callers, so the letter is the key handed to
// the api. A handler replies [value] or [class, message, details].
package io.flutter.plugins.pathprovider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;

public final class Messages {
    private Messages() {
    }

    public interface PathProviderApi {
        Object call(String key, List<Object> args);

        @SuppressWarnings("unchecked")
        static void handle(PathProviderApi api, String key, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            List<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(api.call(key, args));
            } catch (RuntimeException e) {
                wrapped.add(e.getClass().getSimpleName());
                wrapped.add(e.getMessage());
                wrapped.add(android.util.Log.getStackTraceString(e));
            }
            reply.reply(wrapped);
        }

        static void a(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "a", message, reply);
        }

        static void b(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "b", message, reply);
        }

        static void c(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "c", message, reply);
        }

        static void d(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "d", message, reply);
        }

        static void e(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "e", message, reply);
        }

        static void f(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "f", message, reply);
        }

        static void g(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "g", message, reply);
        }
    }
}
