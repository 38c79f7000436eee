package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import io.flutter.plugin.common.MethodChannel;

/**
 * Runs one contact pick at a time for an activity. The channel's result is kept in
 * pendingResult until the activity gets the pick's result back.
 */
public final class ContactPicker {
    public final Activity activity;
    public MethodChannel.Result pendingResult;

    public ContactPicker(Activity activity) {
        this.activity = activity;
    }

    /** Replies to the channel with the given map. */
    public static void deliver(MethodChannel.Result result, Object value) {
        result.success(value);
    }

    /**
     * Called with the activity result of the pick: reads the picked phone row and answers the
     * waiting channel call, once.
     */
    public final void onPickResult(int resultCode, Intent data) {
        MethodChannel.Result result = pendingResult;
        if (result == null) {
            return;
        }
        pendingResult = null;
        Uri uri = data != null ? data.getData() : null;
        PickedContact contact = resultCode == -1 && uri != null ? readContact(uri) : null;
        deliver(result, RideOfferUtil.INSTANCE.buildContactPickResult(resultCode, uri != null, contact));
    }

    /** The name and numbers of the picked phone row; failed when it cannot be read. */
    public final PickedContact readContact(Uri uri) {
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        };
        try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null) {
                return new PickedContact(null, null, null, true);
            }
            if (!cursor.moveToFirst()) {
                return new PickedContact(null, null, null, false);
            }
            return new PickedContact(cursor.getString(0), cursor.getString(1), cursor.getString(2), false);
        } catch (RuntimeException e) {
            return new PickedContact(null, null, null, true);
        }
    }
}
