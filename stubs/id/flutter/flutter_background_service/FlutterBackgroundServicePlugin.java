// Stand-in for the flutter_background_service plugin's id.flutter.flutter_background_service.FlutterBackgroundServicePlugin,
// with only what carries data to the service: "sendData" on "id.flutter/background_service_android" hands
// the map to the running BackgroundService, and the engine it is attached to is the one whose
// "id.flutter/background_service_android_bg" channel the service joins.
package id.flutter.flutter_background_service;

import java.util.Map;

import org.json.JSONObject;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class FlutterBackgroundServicePlugin implements FlutterPlugin {
    static BinaryMessenger messenger;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
        channel = new MethodChannel(messenger, "id.flutter/background_service_android");
        channel.setMethodCallHandler((call, result) -> {
            if (!call.method.equals("sendData")) {
                result.notImplemented();
                return;
            }
            if (BackgroundService.running != null) {
                BackgroundService.running.receiveData(new JSONObject((Map) call.arguments));
            }
            result.success(true);
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        messenger = null;
    }
}
