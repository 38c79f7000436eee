/*
 * Decodes binder transactions that carry an optional Bundle and passes the bundle to the
 * subclass's callback methods. onTransact checks the interface token, reads a presence flag and
 * the Bundle, and dispatches only once the parcel has no data left: code 2 goes to onBundleReply,
 * code 3 to onBundleNotify.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder stub that reads a {@link Bundle} from an incoming transaction and hands it to a
 * {@link BundleCallback}: transaction 2 goes to {@code onBundleReply}, transaction 3 to
 * {@code onBundleNotify}.
 */
public abstract class BundleStub extends Binder implements IInterface {
    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // System codes above LAST_CALL_TRANSACTION go to Binder first; unhandled ones reach the
        // code checks and return false, being neither 2 nor 3.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            data.enforceInterface(getInterfaceDescriptor());
        }
        // The cast requires the runtime instance to be a BundleCallbackImpl.
        BundleCallback callback = (BundleCallbackImpl) this;
        if (code != 2) {
            if (code == 3) {
                Bundle data2 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                int size = data.dataAvail();
                // Leftover bytes abort the call with BadParcelableException before the callback
                // runs.
                if (size <= 0) {
                    callback.onBundleNotify(data2);
                    return true;
                }
                throw new BadParcelableException(StringFormatter.numberWithPrefix(size, "Parcel data not fully consumed, unread size: "));
            }
            return false;
        }
        Bundle data2 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        int size = data.dataAvail();
        if (size <= 0) {
            callback.onBundleReply(data2);
            return true;
        }
        throw new BadParcelableException(StringFormatter.numberWithPrefix(size, "Parcel data not fully consumed, unread size: "));
    }
}
