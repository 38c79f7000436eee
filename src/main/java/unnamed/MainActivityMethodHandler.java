/*
 * One method-channel handler class for three channels, chosen by type: turning a feature on or off
 * via actions posted to the UI thread, returning extras read from the launch intent, or starting a
 * contact pick. Each handler answers any other method name with notImplemented.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;

import com.brarerio.go.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MainActivityMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * 0 handles enable and disable, 1 handles getLaunchExtras, and any other value handles pick.
     */
    public final int type;
    public final MainActivity activity;

    public MainActivityMethodHandler(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (type) {
            case 0:
                handleToggleCall(activity, call, result);
                break;
            case 1:
                handleLaunchExtrasCall(activity, call, result);
                break;
            default:
                handlePickCall(activity, call, result);
        }
    }

    private static void handleToggleCall(MainActivity mainActivity, MethodCall methodCall, MethodChannel.Result result) {
        int i = MainActivity.initToken;
        Checks.requireParameter(methodCall, "call");
        Checks.requireParameter(result, "result");
        String str = methodCall.method;

        if (Checks.areEqual(str, "enable")) {
            // ActivityAction case 0 is used for enable and case 1 for disable; either way the
            // reply is success with no value.
            mainActivity.runOnUiThread(new ActivityAction(mainActivity, 0));
            result.success(null);
        } else if (Checks.areEqual(str, "disable")) {
            mainActivity.runOnUiThread(new ActivityAction(mainActivity, 1));
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    private static void handleLaunchExtrasCall(MainActivity mainActivity, MethodCall methodCall, MethodChannel.Result result) {
        int i = MainActivity.initToken;
        Checks.requireParameter(methodCall, "call");
        Checks.requireParameter(result, "result");

        if (Checks.areEqual(methodCall.method, "getLaunchExtras")) {
            // Reads the intent the activity holds now and replies with whatever
            // extractLaunchExtras builds from it.
            Intent intent = mainActivity.getIntent();
            Checks.requireValue(intent, "getIntent(...)");
            result.success(MainActivity.extractLaunchExtras(intent));
        } else {
            result.notImplemented();
        }
    }

    private static void handlePickCall(MainActivity mainActivity, MethodCall methodCall, MethodChannel.Result result) {
        int i = MainActivity.initToken;
        Checks.requireParameter(methodCall, "call");
        Checks.requireParameter(result, "result");

        if (Checks.areEqual(methodCall.method, "pick")) {
            ContactPicker picker = (ContactPicker) mainActivity.contactPicker.getValue();
            // A stored pending result means a pick is already running, so the new call is answered
            // at once with status busy instead of replacing it.
            if (picker.pendingResult != null) {
                ContactPicker.deliver(result, MapUtils.mapOf(new ObjectPair("status", "busy")));
            } else {
                try {
                    // The picker is limited to phone-number entries and its result comes back
                    // under request code 47011.
                    picker.activity.startActivityForResult(new Intent("android.intent.action.PICK",
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI), 47011);
                    // Stored only after the launch returns, so a failed launch leaves no pending
                    // result and the next pick is not treated as busy.
                    picker.pendingResult = result;
                } catch (ActivityNotFoundException e) {
                    // No activity handles the pick intent, reported as status unavailable.
                    ContactPicker.deliver(result, MapUtils.mapOf(new ObjectPair("status", "unavailable")));
                } catch (SecurityException e) {
                    // A SecurityException from the launch is reported as status failed.
                    ContactPicker.deliver(result, MapUtils.mapOf(new ObjectPair("status", "failed")));
                }
            }
        } else {
            result.notImplemented();
        }
    }
}
