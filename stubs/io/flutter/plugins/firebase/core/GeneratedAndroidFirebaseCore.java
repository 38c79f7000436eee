// Stand-in for the firebase_core plugin's Java Pigeon io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore:
// the app options Dart sends, the two result callbacks of its host methods, and the host APIs whose
// setUp registers a handler for each method on dev.flutter.pigeon.firebase_core_platform_interface.*;
// the reply is [value] or [class, message, details].
package io.flutter.plugins.firebase.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.PigeonResults;

public final class GeneratedAndroidFirebaseCore {
    private GeneratedAndroidFirebaseCore() {
    }

    public static final class CoreFirebaseOptions {
        private String apiKey;
        private String appId;
        private String messagingSenderId;
        private String projectId;
        private String storageBucket;

        public String getApiKey() {
            return apiKey;
        }

        public void setApiKey(String apiKey) {
            this.apiKey = apiKey;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getMessagingSenderId() {
            return messagingSenderId;
        }

        public void setMessagingSenderId(String messagingSenderId) {
            this.messagingSenderId = messagingSenderId;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }

        public String getStorageBucket() {
            return storageBucket;
        }

        public void setStorageBucket(String storageBucket) {
            this.storageBucket = storageBucket;
        }

        @SuppressWarnings("unchecked")
        static CoreFirebaseOptions fromMap(Object message) {
            Map<String, String> map = (Map<String, String>) message;
            CoreFirebaseOptions options = new CoreFirebaseOptions();
            options.setApiKey(map.get("apiKey"));
            options.setAppId(map.get("appId"));
            options.setMessagingSenderId(map.get("messagingSenderId"));
            options.setProjectId(map.get("projectId"));
            options.setStorageBucket(map.get("storageBucket"));
            return options;
        }

        Map<String, String> toMap() {
            Map<String, String> map = new HashMap<>();
            map.put("apiKey", apiKey);
            map.put("appId", appId);
            map.put("messagingSenderId", messagingSenderId);
            map.put("projectId", projectId);
            map.put("storageBucket", storageBucket);
            return map;
        }
    }

    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    public interface VoidResult {
        void success();

        void error(Throwable error);
    }

    public interface FirebaseCoreHostApi {
        void initializeApp(String appName, CoreFirebaseOptions initializeAppRequest, Result<Map<String, Object>> result);

        void initializeCore(Result<List<Map<String, Object>>> result);

        static void setUp(BinaryMessenger binaryMessenger, FirebaseCoreHostApi api) {
            handle(binaryMessenger, "FirebaseCoreHostApi.initializeApp", api == null ? null
                : (args, reply) -> api.initializeApp((String) args.get(0), CoreFirebaseOptions.fromMap(args.get(1)), reply));
            handle(binaryMessenger, "FirebaseCoreHostApi.initializeCore", api == null ? null
                : (args, reply) -> api.initializeCore(reply));
        }
    }

    public interface FirebaseAppHostApi {
        void setAutomaticDataCollectionEnabled(String appName, Boolean enabled, VoidResult result);

        void setAutomaticResourceManagementEnabled(String appName, Boolean enabled, VoidResult result);

        void delete(String appName, VoidResult result);

        static void setUp(BinaryMessenger binaryMessenger, FirebaseAppHostApi api) {
            handle(binaryMessenger, "FirebaseAppHostApi.setAutomaticDataCollectionEnabled", api == null ? null
                : (args, reply) -> api.setAutomaticDataCollectionEnabled((String) args.get(0), (Boolean) args.get(1), reply));
            handle(binaryMessenger, "FirebaseAppHostApi.setAutomaticResourceManagementEnabled", api == null ? null
                : (args, reply) -> api.setAutomaticResourceManagementEnabled((String) args.get(0), (Boolean) args.get(1), reply));
            handle(binaryMessenger, "FirebaseAppHostApi.delete", api == null ? null
                : (args, reply) -> api.delete((String) args.get(0), reply));
        }
    }

    /** One host method: its decoded arguments and the reply that answers Dart. */
    private interface Method {
        void call(List<Object> args, PigeonReply reply);
    }

    @SuppressWarnings("unchecked")
    private static void handle(BinaryMessenger binaryMessenger, String name, Method method) {
        new BasicMessageChannel<Object>(binaryMessenger, "dev.flutter.pigeon.firebase_core_platform_interface." + name)
            .setMessageHandler(method == null ? null : (message, reply) -> {
                PigeonReply pigeonReply = new PigeonReply(reply);
                try {
                    method.call((List<Object>) message, pigeonReply);
                } catch (RuntimeException e) {
                    pigeonReply.error(e);
                }
            });
    }

    @SuppressWarnings("rawtypes")
    private static final class PigeonReply implements Result, VoidResult {
        private final BasicMessageChannel.Reply<Object> reply;

        PigeonReply(BasicMessageChannel.Reply<Object> reply) {
            this.reply = reply;
        }

        @Override
        public void success(Object result) {
            reply.reply(PigeonResults.wrapResult(result));
        }

        @Override
        public void success() {
            success(null);
        }

        @Override
        public void error(Throwable error) {
            reply.reply(PigeonResults.wrapResult(error));
        }
    }
}
