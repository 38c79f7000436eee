// Stand-in for the path_provider_android plugin's Java Pigeon io.flutter.plugins.pathprovider.Messages.
// PathProviderApi's static a-g are R8's names for its seven message handlers (api, message, reply).
// setUp registers one channel per method in the Pigeon order, each with PathProviderMessageHandler of
// the same operation number; that handler's switch then gives the letter of each method: 0 e
// getTemporaryPath, 1 b getApplicationSupportPath, 2 g getApplicationDocumentsPath, 3 a
// getApplicationCachePath, 4 d getExternalStoragePath, 5 f getExternalCachePaths, 6 c
// getExternalStoragePaths. A handler replies [value] or [class, message, details].
package io.flutter.plugins.pathprovider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import unnamed.PathProviderMessageHandler;

public final class Messages {
    private Messages() {
    }

    /** The directory kinds of getExternalStoragePaths; Dart sends the index. */
    public enum StorageDirectory {
        ROOT, MUSIC, PODCASTS, RINGTONES, ALARMS, NOTIFICATIONS, PICTURES, MOVIES, DOWNLOADS, DCIM, DOCUMENTS
    }

    /** The channel names' method parts, in the order of the handler's operation numbers. */
    private static final String[] METHODS = {
        "getTemporaryPath", "getApplicationSupportPath", "getApplicationDocumentsPath",
        "getApplicationCachePath", "getExternalStoragePath", "getExternalCachePaths", "getExternalStoragePaths"
    };

    private interface Call {
        Object call(List<Object> args);
    }

    public interface PathProviderApi {
        String getTemporaryPath();

        String getApplicationSupportPath();

        String getApplicationDocumentsPath();

        String getApplicationCachePath();

        String getExternalStoragePath();

        List<String> getExternalCachePaths();

        List<String> getExternalStoragePaths(StorageDirectory directory);

        @SuppressWarnings("unchecked")
        static void setUp(BinaryMessenger binaryMessenger, PathProviderApi api) {
            for (int operation = 0; operation < METHODS.length; operation++) {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.path_provider_android.PathProviderApi." + METHODS[operation]);
                channel.setMessageHandler(api == null ? null : new PathProviderMessageHandler(api, operation));
            }
        }

        @SuppressWarnings("unchecked")
        private static void handle(Call call, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            List<Object> wrapped = new ArrayList<>();
            try {
                wrapped.add(call.call(args));
            } catch (RuntimeException e) {
                wrapped.add(e.getClass().getSimpleName());
                wrapped.add(e.getMessage());
                wrapped.add(android.util.Log.getStackTraceString(e));
            }
            reply.reply(wrapped);
        }

        static void a(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(args -> api.getApplicationCachePath(), message, reply);
        }

        static void b(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(args -> api.getApplicationSupportPath(), message, reply);
        }

        static void c(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(args -> api.getExternalStoragePaths(
                StorageDirectory.values()[((Number) args.get(0)).intValue()]), message, reply);
        }

        static void d(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(args -> api.getExternalStoragePath(), message, reply);
        }

        static void e(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(args -> api.getTemporaryPath(), message, reply);
        }

        static void f(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(args -> api.getExternalCachePaths(), message, reply);
        }

        static void g(PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(args -> api.getApplicationDocumentsPath(), message, reply);
        }
    }
}
