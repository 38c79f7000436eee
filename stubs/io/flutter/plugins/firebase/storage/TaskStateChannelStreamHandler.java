// Stand-in for the firebase_storage plugin's io.flutter.plugins.firebase.storage.TaskStateChannelStreamHandler.
// a(sink, snapshot) is R8's name for its success listener: it sends the finished task's state and
// snapshot to the event sink of the task's channel.
package io.flutter.plugins.firebase.storage;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;

public final class TaskStateChannelStreamHandler {
    private TaskStateChannelStreamHandler() {
    }

    public static void a(Object sink, Object snapshot) {
        Map<String, Object> event = new HashMap<>();
        event.put("taskState", "success");
        event.put("snapshot", snapshot);
        ((EventChannel.EventSink) sink).success(event);
    }
}
