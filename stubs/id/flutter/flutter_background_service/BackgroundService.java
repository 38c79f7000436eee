// Stand-in for the flutter_background_service plugin's id.flutter.flutter_background_service.BackgroundService.
// a(service, data) is R8's name for the lambda that hands data from the UI to the service's Dart side
// on the channel id.flutter/background_service_android_bg; with no channel attached, the data waits.
// receiveData posts it to the main thread as DispatchRunnable2 kind 3. On create the service joins that
// channel on the engine its plugin is attached to (the plugin's Dart isolate stands for the service's).
package id.flutter.flutter_background_service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

import unnamed.DispatchRunnable2;

public class BackgroundService extends Service {
    private final List<JSONObject> pending = new ArrayList<>();
    private MethodChannel methodChannel;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    static BackgroundService running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        if (FlutterBackgroundServicePlugin.messenger != null) {
            setMethodChannel(new MethodChannel(FlutterBackgroundServicePlugin.messenger, "id.flutter/background_service_android_bg"));
        }
    }

    @Override
    public void onDestroy() {
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void receiveData(JSONObject data) {
        mainHandler.post(new DispatchRunnable2(3, this, data));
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
