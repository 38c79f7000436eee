package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator whose kind picks the type made. Kind 16: a BinderParcelable that talks to the
 * binder read from the parcel (the local stub when it lives in this process).
 */
public final class IndexedCreator implements Parcelable.Creator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        switch (this.kind) {
            default:
                BinderParcelable receiver = new BinderParcelable();
                final IBinder binder = source.readStrongBinder();
                if (binder != null) {
                    IInterface local = binder.queryLocalInterface(EventInterface.DESCRIPTOR);
                    receiver.binder = local instanceof EventInterface ? (EventInterface) local : () -> binder;
                }
                return receiver;
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (this.kind) {
            default:
                return new BinderParcelable[size];
        }
    }
}
