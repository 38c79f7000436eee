package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationProviderReceiverTest {

    private final List<Object> events = new ArrayList<>();
    private final EventChannel.EventSink sink = new EventChannel.EventSink() {
        @Override
        public void success(Object event) {
            events.add(event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            throw new AssertionError(errorCode);
        }

        @Override
        public void endOfStream() {
            throw new AssertionError("endOfStream");
        }
    };

    @Test
    public void reportsOnlyChangesOfProviderAvailability() {
        Context context = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        LocationProviderReceiver receiver = new LocationProviderReceiver(sink);
        Intent changed = new Intent(LocationManager.PROVIDERS_CHANGED_ACTION);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        receiver.onReceive(context, changed);
        receiver.onReceive(context, changed);
        receiver.onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));

        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        receiver.onReceive(context, changed);
        receiver.onReceive(context, changed);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        receiver.onReceive(context, changed);

        assertEquals(Arrays.<Object>asList(1, 0, 1), events);
    }
}
