package com.brarerio.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Intent;
import android.os.Looper;


import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager.ApplicationExitInfoBuilder;

/** MainActivity's own channels, called through the engine's Dart end as the app's Dart code would. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    private MainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** The engine goes with its activity, so no later test finds this one attached. */
    @After
    public void destroy() {
        controller.pause().stop().destroy();
    }

    private static Object[] call(MainActivity activity, String channel, String method) {
        return DartCalls.call(activity, channel, method, null);
    }

    /** A pending accept with a nonce that was never issued is left out of the extras. */
    @Test
    public void dartGetsTheLaunchExtras() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("eto.rideOffer.showIncomingOffer", "b1")
                .putExtra("eto.rideOffer.pendingAccept", "b1")
                .putExtra("eto.rideOffer.pendingAcceptNonce", "forged");
        MainActivity activity = launch(intent);
        assertEquals(Collections.singletonMap("eto.rideOffer.showIncomingOffer", "b1"),
                call(activity, "com.brarerio.go/launch_extras", "getLaunchExtras")[0]);
    }

    @Test
    public void lockScreenChannelShowsTheActivityOverTheLockScreenAndBack() {
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ShadowActivity shadow = shadowOf(activity);
        call(activity, "com.brarerio.go/lock_screen", "enable");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.getShowWhenLocked());
        assertTrue(shadow.getTurnScreenOn());
        call(activity, "com.brarerio.go/lock_screen", "disable");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadow.getShowWhenLocked());
    }

    @Test
    public void contactPickAllowsOnePickAtATimeAndReportsACancel() {
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Object[] first = call(activity, "com.brarerio.go/contact_picker", "pick");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.CONTACT_PICK_REQUEST, started.requestCode);
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(Collections.singletonMap("status", "busy"), call(activity, "com.brarerio.go/contact_picker", "pick")[0]);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancelled", ((Map<?, ?>) first[0]).get("status"));
    }

    /** ANRs count at any importance, low-memory kills only in the foreground, user requests never. */
    @Test
    public void exitReasonsAreCollectedFromTheSystem() throws Exception {
        ActivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        long now = System.currentTimeMillis();
        shadowOf(manager).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setImportance(400).setTimestamp(now - 3)
                .setProcessName("com.brarerio.go").setDescription("input dispatching timed out").build());
        shadowOf(manager).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_LOW_MEMORY).setImportance(400).setTimestamp(now - 2).build());
        shadowOf(manager).addApplicationExitInfo(ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_USER_REQUESTED).setImportance(100).setTimestamp(now - 1).build());
        MainActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Object[] reply = call(activity, "com.brarerio.go/exit_reasons", "collect");
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<?> reasons = (List<?>) reply[0];
        assertEquals(1, reasons.size());
        assertEquals("ANR", ((Map<?, ?>) reasons.get(0)).get("reason"));
        assertEquals("CACHED", ((Map<?, ?>) reasons.get(0)).get("importance"));
    }
}
