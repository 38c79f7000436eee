/*
 * Passes a platform back-invoked event to a target chosen by kind. Kind 0 treats the target as a
 * FlutterActivity and calls its onBackPressed, and any other kind treats it as a
 * BackCallbackRegistrar and calls remove.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import io.flutter.embedding.android.FlutterActivity;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackCallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                ((FlutterActivity) this.target).onBackPressed();
                return;
            default:
                ((BackCallbackRegistrar) this.target).remove();
                return;
        }
    }
}
