package com.brarerio.go;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** A pending accept with a nonce that was never issued is left out of the extras. */
    @Test
    public void dartGetsTheLaunchExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("eto.rideOffer.showIncomingOffer", "b1")
                .putExtra("eto.rideOffer.pendingAccept", "b1")
                .putExtra("eto.rideOffer.pendingAcceptNonce", "forged");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Object[] reply = new Object[1];
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), "com.brarerio.go/launch_extras")
                .invokeMethod("getLaunchExtras", null, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply[0] = code;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
        assertEquals(Collections.singletonMap("eto.rideOffer.showIncomingOffer", "b1"), reply[0]);
    }
}
