package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import io.flutter.plugin.common.EventChannel;

/**
 * Receiver that informs the Dart side whether any location provider is currently available.
 */
public final class LocationProviderReceiver extends BroadcastReceiver {
  public final EventChannel.EventSink sink;
  // Last reported state: 0 = none yet, 1 = providers disabled, 2 = providers enabled.
  // Only changes of this state are sent to the Dart side.
  public int state;

  public LocationProviderReceiver(EventChannel.EventSink sink) {
    super();
    this.sink = sink;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // Broadcasts with any other action are ignored.
    if (!LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) return;
    final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    final boolean gps = mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);
    final boolean network = mgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    // Either GPS or network being enabled counts as available.
    if (gps || network) {
      // With state 0, the first broadcast always reports; after that, only transitions report.
      if (state == 0 || state == 1) {
        state = 2;
        // The Dart side receives 1 for available and 0 for unavailable.
        sink.success(1);
      }
    } else {
      if (state == 0 || state == 2) {
        state = 1;
        sink.success(0);
      }
    }
  }
}
