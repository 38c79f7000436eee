/*
 * Adapts a kotlin Result into a reply on a Flutter message channel. invoke hands the stored reply
 * and the Result to one host API companion helper chosen by selector, and returns whatever that
 * helper returns. Selectors 0 to 5 go to Firebase Performance helpers, 6 to 24 to Firebase Storage
 * helpers, 25 and 26 to Maps helpers, and any other value to the Maps initializer helper.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.firebase.performance.FirebasePerformanceHostApi;
import io.flutter.plugins.firebase.storage.FirebaseStorageHostApi;
import io.flutter.plugins.googlemaps.MapsApi;
import io.flutter.plugins.googlemaps.MapsInitializerApi;

import kotlin.Result;

public final class PigeonHandler implements Callback2 {
    /**
     * The channel reply is fixed at construction and given to whichever helper the selector picks.
     */
    public final BasicMessageChannel.Reply reply;
    public final int selector;

    public PigeonHandler(BasicMessageChannel.Reply reply, int n) {
        this.selector = n;
        this.reply = reply;
    }

    @Override
    public final Object invoke(Object object) {
        // The cases are listed out of numeric order, but the switch matches by value, so the order
        // has no effect.
        switch (this.selector) {
            // default catches every selector outside 0 to 26, including negative ones.
            default: {
                // Each branch casts the argument to Result, so any other type fails with
                // ClassCastException.
                return MapsInitializerApi.Companion.b(this.reply, (Result) object);
            }
            // 25 and 26 are the only selectors that reach MapsApi helpers.
            case 25: {
                return MapsApi.Companion.w(this.reply, (Result) object);
            }
            case 26: {
                return MapsApi.Companion.y(this.reply, (Result) object);
            }
            case 24: {
                return FirebaseStorageHostApi.Companion.t(this.reply, (Result) object);
            }
            case 2: {
                // Selectors 2 to 5 join 0 and 1 as the Firebase Performance selectors.
                return FirebasePerformanceHostApi.Companion.e(this.reply, (Result) object);
            }
            case 23: {
                return FirebaseStorageHostApi.Companion.d(this.reply, (Result) object);
            }
            case 3: {
                return FirebasePerformanceHostApi.Companion.d(this.reply, (Result) object);
            }
            case 4: {
                return FirebasePerformanceHostApi.Companion.l(this.reply, (Result) object);
            }
            case 22: {
                return FirebaseStorageHostApi.Companion.z(this.reply, (Result) object);
            }
            case 5: {
                return FirebasePerformanceHostApi.Companion.f(this.reply, (Result) object);
            }
            case 21: {
                return FirebaseStorageHostApi.Companion.B(this.reply, (Result) object);
            }
            case 6: {
                // 6 is the lowest Firebase Storage selector, and that range runs unbroken to 24.
                return FirebaseStorageHostApi.Companion.m(this.reply, (Result) object);
            }
            case 7: {
                return FirebaseStorageHostApi.Companion.A(this.reply, (Result) object);
            }
            case 20: {
                return FirebaseStorageHostApi.Companion.D(this.reply, (Result) object);
            }
            case 8: {
                return FirebaseStorageHostApi.Companion.M(this.reply, (Result) object);
            }
            case 19: {
                return FirebaseStorageHostApi.Companion.e(this.reply, (Result) object);
            }
            case 9: {
                return FirebaseStorageHostApi.Companion.H(this.reply, (Result) object);
            }
            case 18: {
                return FirebaseStorageHostApi.Companion.x(this.reply, (Result) object);
            }
            case 10: {
                return FirebaseStorageHostApi.Companion.J(this.reply, (Result) object);
            }
            case 17: {
                return FirebaseStorageHostApi.Companion.p(this.reply, (Result) object);
            }
            case 11: {
                return FirebaseStorageHostApi.Companion.I(this.reply, (Result) object);
            }
            case 16: {
                return FirebaseStorageHostApi.Companion.l(this.reply, (Result) object);
            }
            case 12: {
                return FirebaseStorageHostApi.Companion.q(this.reply, (Result) object);
            }
            case 15: {
                return FirebaseStorageHostApi.Companion.L(this.reply, (Result) object);
            }
            case 13: {
                return FirebaseStorageHostApi.Companion.o(this.reply, (Result) object);
            }
            case 14: {
                return FirebaseStorageHostApi.Companion.a(this.reply, (Result) object);
            }
            case 0: {
                return FirebasePerformanceHostApi.Companion.m(this.reply, (Result) object);
            }
            // case 1 has an empty body, so control leaves the switch and reaches the Firebase
            // Performance return below it.
            case 1: 
        }
        return FirebasePerformanceHostApi.Companion.a(this.reply, (Result) object);
    }
}
