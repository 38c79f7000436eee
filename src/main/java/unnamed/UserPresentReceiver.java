/*
 * Handles the USER_PRESENT broadcast: it first calls refresher.refresh with the receiving context,
 * then invokes the onUserPresent callback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class UserPresentReceiver extends BroadcastReceiver
{
    public final OfferUnlockSilencer refresher;
    public final SessionsInitializer onUserPresent;
    
    public UserPresentReceiver(final OfferUnlockSilencer refresher, final SessionsInitializer onUserPresent) {
        super();
        this.refresher = refresher;
        this.onUserPresent = onUserPresent;
    }
    
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        KtUtils.checkNotNullParameter(context, "context");
        KtUtils.checkNotNullParameter(intent, "intent");
        // Any other action is ignored, and the null-tolerant comparison also ignores an intent
        // without an action.
        if (!KtUtils.areEqual(intent.getAction(), "android.intent.action.USER_PRESENT")) {
            return;
        }
        this.refresher.refresh(context);
        this.onUserPresent.invoke();
    }
}
