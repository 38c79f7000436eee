package unnamed;

import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

/** The saved state of a view, read back from a parcel with the given class loader. */
public class SavedState extends AbsSavedState {
    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
    }
}
