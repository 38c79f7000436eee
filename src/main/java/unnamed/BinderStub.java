/*
 * Receives cross-process calls for EventInterface and hands each event to a local target.
 * Registering itself with attachInterface lets a caller in the same process get this object back
 * directly instead of going through transactions.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BinderStub extends Binder implements EventInterface {
    public static final int TRANSACTION_NONE = 0;
    public final BinderParcelable target;

    public BinderStub(BinderParcelable binderParcelable) {
        this.target = binderParcelable;
        attachInterface(this, EventInterface.DESCRIPTOR);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this;
    }

    /**
     * Only FIRST_CALL_TRANSACTION carries an event: an int followed by a typed Bundle, read in
     * that order, with no reply written. Codes in the call range must carry the interface token,
     * and unrecognized codes fall through to Binder's default handling.
     */
    @Override // android.os.Binder
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        String str = EventInterface.DESCRIPTOR;
        if (i >= IBinder.FIRST_CALL_TRANSACTION && i <= IBinder.LAST_CALL_TRANSACTION) {
            parcel.enforceInterface(str);
        }
        if (i == IBinder.INTERFACE_TRANSACTION) {
            parcel2.writeString(str);
            return true;
        }
        if (i == IBinder.FIRST_CALL_TRANSACTION) {
            int i3 = parcel.readInt();
            Bundle bundle = parcel.readTypedObject(Bundle.CREATOR);
            this.target.onEvent(i3, bundle);
            return true;
        }
        return super.onTransact(i, parcel, parcel2, i2);
    }
}
