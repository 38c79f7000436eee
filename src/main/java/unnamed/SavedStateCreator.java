/*
 * Parcelable creator that rebuilds SavedState objects from a Parcel and allocates SavedState
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.ClassLoaderCreator {
	@Override
	public Object createFromParcel(Parcel source, ClassLoader loader) {
		return new SavedState(source, loader);
	}

	@Override
	public Object createFromParcel(Parcel source) {
		// The plain variant passes a null class loader to SavedState.
		return new SavedState(source, null);
	}

	@Override
	public Object[] newArray(int size) {
		return new SavedState[size];
	}
}
