package com.brarerio.go;

import android.content.Intent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.ActivityRouteSupplier;
import unnamed.CallbackAdapter;
import unnamed.ContactPicker;
import unnamed.ExitReasonCollector;
import unnamed.LazyValue;
import unnamed.MainActivityMethodHandler;
import unnamed.NonceGenerator;
import unnamed.RideOfferPlugin;
import unnamed.SdkHelpers;
import unnamed.ServiceRegistry;

/**
 * Hosts the Flutter engine. Adds the ride-offer plugin to it and answers the activity's own
 * channels: lock-screen enable/disable, launch extras, contact pick and exit reasons.
 */
public class MainActivity extends FlutterActivity {

    /** Read by the channel handlers only to load this class; the values are not used. */
    public static int initToken;
    public static int flags;
    public static int classInitTrigger;
    public static int stateFlag;

    /** Request code of the contact pick started by MainActivityMethodHandler type 2. */
    public static final int CONTACT_PICK_REQUEST = 47011;

    /** The contact picker bound to this activity, made on first use. */
    public final LazyValue contactPicker = SdkHelpers.newLazyValue(new ActivityRouteSupplier(this, 0));

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new RideOfferPlugin());
        BinaryMessenger messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
        new MethodChannel(messenger, "com.brarerio.go/lock_screen")
                .setMethodCallHandler(new MainActivityMethodHandler(this, 0));
        new MethodChannel(messenger, "com.brarerio.go/launch_extras")
                .setMethodCallHandler(new MainActivityMethodHandler(this, 1));
        new MethodChannel(messenger, "com.brarerio.go/contact_picker")
                .setMethodCallHandler(new MainActivityMethodHandler(this, 2));
        new MethodChannel(messenger, "com.brarerio.go/exit_reasons")
                .setMethodCallHandler(new CallbackAdapter(19, this, new ExitReasonCollector(getApplicationContext())));
    }

    /** Launches use NEW_TASK|CLEAR_TOP, so a running activity gets the new extras here. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CONTACT_PICK_REQUEST) {
            ((ContactPicker) contactPicker.getValue()).onPickResult(resultCode, data);
        }
    }

    /**
     * The ride-offer extras of a launch intent, keyed by their extra names. A pending accept is
     * passed on only when its nonce is the one stored for the same booking when the launch was
     * made; the stored nonce is then used up, so it counts once and cannot be forged by another
     * app.
     */
    public static Object extractLaunchExtras(Intent intent) {
        Map<String, Object> extras = new LinkedHashMap<>();
        String incomingOffer = intent.getStringExtra("eto.rideOffer.showIncomingOffer");
        if (incomingOffer != null) {
            extras.put("eto.rideOffer.showIncomingOffer", incomingOffer);
        }
        String pendingAccept = intent.getStringExtra("eto.rideOffer.pendingAccept");
        String nonce = intent.getStringExtra("eto.rideOffer.pendingAcceptNonce");
        if (pendingAccept != null && nonce != null) {
            NonceGenerator stored = ServiceRegistry.pendingAccept;
            synchronized (stored) {
                if (pendingAccept.equals(stored.bookingId) && nonce.equals(stored.nonce)) {
                    stored.bookingId = null;
                    stored.nonce = null;
                    extras.put("eto.rideOffer.pendingAccept", pendingAccept);
                }
            }
        }
        return extras;
    }
}
