/*
 * Streams location-provider change broadcasts to a Flutter event channel. Listening registers a
 * receiver that holds the event sink, and cancelling unregisters the receiver stored in the field.
 * Both do nothing until the context field is set.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;

import io.flutter.plugin.common.EventChannel;

public final class LocationStatusStreamHandler implements EventChannel.StreamHandler {
    public EventChannel channel;
    public Context context;
    public LocationProviderReceiver receiver;

    @Override
    public final void onCancel(Object arguments) {
        Context context = this.context;
        if (context != null) {
            LocationProviderReceiver receiver = this.receiver;
            if (receiver != null) {
                context.unregisterReceiver(receiver);
            }

        }
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        if (this.context == null) {
            return;
        }

        // Matches the location providers-changed action and the generic provider-changed action.
        IntentFilter filter = new IntentFilter("android.location.PROVIDERS_CHANGED");
        filter.addAction("android.intent.action.PROVIDER_CHANGED");
        LocationProviderReceiver newReceiver = new LocationProviderReceiver(events);
        // Kept in the field so onCancel can unregister this same receiver.
        this.receiver = newReceiver;
        Context context = this.context;
        ContextHelper.registerReceiver(context, newReceiver, filter, 2);
    }
}
