package unnamed;

import android.os.IInterface;

/** The binder interface through which a BinderParcelable receives its events. */
public interface EventInterface extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}
