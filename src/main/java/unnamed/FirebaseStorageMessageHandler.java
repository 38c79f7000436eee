/*
 * Routes a message arriving on a Flutter BasicMessageChannel to one of the static dispatch methods
 * of FirebaseStorageHostApi.Companion, chosen by the index fixed at construction. Each instance
 * serves one channel and forwards every message it receives to the same method. That method
 * receives the api, the raw message object and the reply through which the channel answers.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.storage.FirebaseStorageHostApi;

public final class FirebaseStorageMessageHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Selects the dispatch target in onMessage, and because it is final a handler always forwards
     * to the same method.
     */
    public final int handlerIndex;
    public final FirebaseStorageHostApi api;

    public FirebaseStorageMessageHandler(FirebaseStorageHostApi firebaseStorageHostApi, int i) {
        this.handlerIndex = i;
        this.api = firebaseStorageHostApi;
    }

    @Override // io.flutter.plugin.common.BasicMessageChannel.MessageHandler
    public final void onMessage(Object obj, BasicMessageChannel.Reply reply) {
        // Indices 0 to 17 each map to their own method, and every other value, including
        // negatives, falls through to the default branch.
        switch (this.handlerIndex) {
            case 0:
                FirebaseStorageHostApi.Companion.r(this.api, obj, reply);
                return;
            case 1:
                FirebaseStorageHostApi.Companion.E(this.api, obj, reply);
                return;
            case 2:
                FirebaseStorageHostApi.Companion.w(this.api, obj, reply);
                return;
            case 3:
                FirebaseStorageHostApi.Companion.F(this.api, obj, reply);
                return;
            case 4:
                FirebaseStorageHostApi.Companion.k(this.api, obj, reply);
                return;
            case 5:
                FirebaseStorageHostApi.Companion.c(this.api, obj, reply);
                return;
            case 6:
                FirebaseStorageHostApi.Companion.f(this.api, obj, reply);
                return;
            case 7:
                FirebaseStorageHostApi.Companion.u(this.api, obj, reply);
                return;
            case 8:
                FirebaseStorageHostApi.Companion.b(this.api, obj, reply);
                return;
            case 9:
                FirebaseStorageHostApi.Companion.n(this.api, obj, reply);
                return;
            case 10:
                FirebaseStorageHostApi.Companion.G(this.api, obj, reply);
                return;
            case 11:
                FirebaseStorageHostApi.Companion.K(this.api, obj, reply);
                return;
            case 12:
                FirebaseStorageHostApi.Companion.g(this.api, obj, reply);
                return;
            case 13:
                FirebaseStorageHostApi.Companion.j(this.api, obj, reply);
                return;
            case 14:
                FirebaseStorageHostApi.Companion.C(this.api, obj, reply);
                return;
            case 15:
                FirebaseStorageHostApi.Companion.h(this.api, obj, reply);
                return;
            case 16:
                FirebaseStorageHostApi.Companion.y(this.api, obj, reply);
                return;
            case 17:
                FirebaseStorageHostApi.Companion.i(this.api, obj, reply);
                return;
            default:
                // Reached for index 18 and for any out-of-range index alike, so an unexpected
                // index does not fail here but calls this method.
                FirebaseStorageHostApi.Companion.v(this.api, obj, reply);
                return;
        }
    }
}
