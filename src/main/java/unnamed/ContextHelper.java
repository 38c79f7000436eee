package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Process;

/**
 * Context calls that differ by API level, as in androidx ContextCompat.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    /** 0 (PERMISSION_GRANTED) when this process holds the permission. */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    /**
     * Registers a receiver; flags 2 is RECEIVER_EXPORTED and 4 RECEIVER_NOT_EXPORTED, passed on
     * from API 33, where they are required for a receiver of other apps' broadcasts.
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, flags);
        }
        return context.registerReceiver(receiver, filter);
    }
}
