// Stand-in for the firebase_core plugin's Java Pigeon io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore:
// the app options Dart sends, and the two result callbacks of its host methods.
package io.flutter.plugins.firebase.core;

import java.util.HashMap;
import java.util.Map;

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
}
