// Stand-in for FCM's com.google.firebase.messaging.FcmBroadcastProcessor. b(context, intent) is R8's name
// for the callable that hands a broadcast to the messaging service (it answers the result code), c and
// d for the continuations on that task: c answers its code, d the code that the broadcast is queued
// when the service could not be started (402), or the task's code.
package com.google.firebase.messaging;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class FcmBroadcastProcessor {
    static final int RESULT_OK = -1;
    static final int ERROR_ILLEGAL_STATE = 402;
    static final int ERROR_NO_SERVICE = 404;

    private FcmBroadcastProcessor() {
    }

    public static Integer b(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent).setPackage(context.getPackageName())
                .setAction("com.google.firebase.MESSAGING_EVENT");
        try {
            ComponentName started = context.startService(serviceIntent);
            return started == null ? ERROR_NO_SERVICE : RESULT_OK;
        } catch (IllegalStateException e) {
            return ERROR_ILLEGAL_STATE;
        }
    }

    public static Object c(Task task) {
        return task.isSuccessful() ? task.getResult() : ERROR_ILLEGAL_STATE;
    }

    public static Object d(Task task) {
        if (!task.isSuccessful()) {
            return ERROR_ILLEGAL_STATE;
        }
        Object code = task.getResult();
        return code instanceof Integer && (Integer) code == ERROR_ILLEGAL_STATE ? ERROR_ILLEGAL_STATE : code;
    }
}
