// Stand-in for the firebase_storage plugin's io.flutter.plugins.firebase.storage.TaskStateChannelStreamHandler:
// the stream handler of one storage task's event channel. When Dart listens (its Task does so at once)
// it is sent the task's starting progress, the task is run on the Firebase plugins' thread pool, and
// its result comes as a success event (through the app's SuccessCallback) or as an error. a(sink,
// snapshot) is R8's name for its success listener: it sends the finished task's state and snapshot.
package io.flutter.plugins.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageTask;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import unnamed.DispatchRunnable;
import unnamed.SuccessCallback;

public final class TaskStateChannelStreamHandler implements EventChannel.StreamHandler {
    private final StorageTask task;
    private final Task<Object> result;
    private final Map<String, Object> start;

    TaskStateChannelStreamHandler(StorageTask task, Task<Object> result, Map<String, Object> start) {
        this.task = task;
        this.result = result;
        this.start = start;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        result.addOnSuccessListener(new SuccessCallback(events, 6));
        result.addOnFailureListener(e -> events.error("firebase_storage", e.getMessage(), null));
        events.success(event("running", start));
        FlutterFirebasePluginRegistry.FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchRunnable(task, 20));
    }

    @Override
    public void onCancel(Object arguments) {
        task.cancel();
    }

    private static Map<String, Object> event(String taskState, Object snapshot) {
        Map<String, Object> event = new HashMap<>();
        event.put("taskState", taskState);
        event.put("snapshot", snapshot);
        return event;
    }

    public static void a(Object sink, Object snapshot) {
        ((EventChannel.EventSink) sink).success(event("success", snapshot));
    }
}
