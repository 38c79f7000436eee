/*
 * Task success listener that forwards the result, with the stored FirebaseMessaging instance, to
 * one of two static FirebaseMessaging methods chosen by the variant set at construction.
 */
package unnamed;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

public final class MessagingSuccessListener implements OnSuccessListener {
    public final int variant;
    public final FirebaseMessaging messaging;

    public MessagingSuccessListener(FirebaseMessaging firebaseMessaging, int variant) {
        this.variant = variant;
        this.messaging = firebaseMessaging;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.variant) {
            // Variant 0 expects a Void result; any other variant expects a CloudMessage, and a
            // mismatched type fails at the cast.
            case 0:
                FirebaseMessaging.a(this.messaging, (Void) obj);
                return;
            default:
                FirebaseMessaging.j(this.messaging, (CloudMessage) obj);
                return;
        }
    }
}
