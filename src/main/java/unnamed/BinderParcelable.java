/*
 * Parcelable that writes itself to a parcel as a strong binder. The stub wrapping this object is
 * created on the first write and reused for every later write.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {

  public static final Parcelable.Creator<BinderParcelable> CREATOR = new IndexedCreator(16);
  public EventInterface binder;

  public void onEvent(int i, Bundle bundle) {}

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // The instance lock makes concurrent writes share a single stub.
    synchronized (this) {
      if (this.binder == null) {
        this.binder = new BinderStub(this);
      }
      parcel.writeStrongBinder(this.binder.asBinder());
    }
  }
}
