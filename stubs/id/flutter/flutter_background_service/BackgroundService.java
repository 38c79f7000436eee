// Stand-in for the flutter_background_service plugin's id.flutter.flutter_background_service.BackgroundService.
// a(service, data) is R8's name for the lambda that hands data from the UI to the service's Dart side
// on the channel id.flutter/background_service_android_bg; with no channel attached, the data waits.
package id.flutter.flutter_background_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

public class BackgroundService extends Service {
    private final List<JSONObject> pending = new ArrayList<>();
    private MethodChannel methodChannel;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public synchronized void setMethodChannel(MethodChannel channel) {
        methodChannel = channel;
        for (JSONObject data : pending) {
            channel.invokeMethod("onReceiveData", data);
        }
        pending.clear();
    }

    public static void a(BackgroundService service, JSONObject data) {
        synchronized (service) {
            if (service.methodChannel != null) {
                service.methodChannel.invokeMethod("onReceiveData", data);
            } else {
                service.pending.add(data);
            }
        }
    }
}
