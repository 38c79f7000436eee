// Stand-in for the connectivity_plus plugin's dev.fluttercommunity.plus.connectivity.ConnectivityPlugin, with
// only its status stream: on attach a ConnectivityBroadcastReceiver becomes the stream handler of the
// "dev.fluttercommunity.plus/connectivity_status" EventChannel, and on detach it is taken off.
package dev.fluttercommunity.plus.connectivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

public class ConnectivityPlugin implements FlutterPlugin {
    private EventChannel eventChannel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/connectivity_status");
        eventChannel.setStreamHandler(new ConnectivityBroadcastReceiver(binding.getApplicationContext()));
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        eventChannel.setStreamHandler(null);
        eventChannel = null;
    }
}
