// Stand-in for the connectivity_plus plugin's dev.fluttercommunity.plus.connectivity.ConnectivityBroadcastReceiver:
// the stream handler of dev.fluttercommunity.plus/connectivity_status. While a stream listens it follows
// the default network and posts each change to the main thread: DispatchRunnable kind 4 runs a(receiver),
// R8's name for the lambda that reads the current network types and sends them, DispatchRunnable2 kind 5
// runs b(receiver, types), the one that sends given types, both to the listening event sink.
package dev.fluttercommunity.plus.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.EventChannel;

import unnamed.DispatchRunnable;
import unnamed.DispatchRunnable2;

public class ConnectivityBroadcastReceiver extends BroadcastReceiver implements EventChannel.StreamHandler {
    private final Context context;
    private EventChannel.EventSink events;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            mainHandler.post(new DispatchRunnable(ConnectivityBroadcastReceiver.this, 4));
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            mainHandler.post(new DispatchRunnable2(5, ConnectivityBroadcastReceiver.this, getNetworkTypes(capabilities)));
        }

        @Override
        public void onLost(Network network) {
            mainHandler.post(new DispatchRunnable2(5, ConnectivityBroadcastReceiver.this, Collections.singletonList("none")));
        }
    };

    public ConnectivityBroadcastReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        this.events = events;
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    public void onCancel(Object arguments) {
        ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        events = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mainHandler.post(new DispatchRunnable(this, 4));
    }

    List<String> getNetworkTypes() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        return getNetworkTypes(network == null ? null : manager.getNetworkCapabilities(network));
    }

    List<String> getNetworkTypes(NetworkCapabilities capabilities) {
        List<String> types = new ArrayList<>();
        if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            types.add("none");
            return types;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            types.add("wifi");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            types.add("ethernet");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            types.add("vpn");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            types.add("mobile");
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
            types.add("bluetooth");
        }
        if (types.isEmpty()) {
            types.add("other");
        }
        return types;
    }

    public static void a(ConnectivityBroadcastReceiver receiver) {
        b(receiver, receiver.getNetworkTypes());
    }

    public static void b(ConnectivityBroadcastReceiver receiver, List types) {
        if (receiver.events != null) {
            receiver.events.success(types);
        }
    }
}
